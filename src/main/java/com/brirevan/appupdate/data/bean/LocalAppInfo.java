/*
 * Maps one row of the app_update table through ORMLite annotations. Each row is one package's
 * update record: full and diff package URLs, MD5 sums and sizes, version codes, server and local
 * action codes, network and download modes, and progress. The Key interface names columns for
 * queries, and the rest are plain getters and setters with a toString for logging.
 */
package com.brirevan.appupdate.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 单个app升级记录，全量包，增量包信息一并保存到属信息中
 */
@DatabaseTable(tableName = "app_update")
public class LocalAppInfo {

    /**
     * The strings equal the Java field names, which ORMLite uses as column names by default, so
     * they work in query builders. The constant names differ from them, for example FULL_URLS is
     * "fullUrl" and NET_MODE is "netWorkMode", and renaming a field breaks the matching key.
     */
    public interface Key {
        String PACKAGE_NAME = "packageName";

        String FEATURE_VERSION = "featureVersionCode";

        String FULL_URLS = "fullUrl";

        String NAME = "name";

        String PROGRESS = "progress";

        String ICON = "icon";

        String LOCAL_ACTION = "localAction";

        String SERVICE_ACTION = "serviceAction";

        String NET_MODE = "netWorkMode";

        String FULL_SIZE = "fullSize";

    }
    //数据库自增长Id
    @DatabaseField(generatedId = true)
    private int id;

    //packageName
    @DatabaseField(unique = true)
    private String packageName;

    //名字
    @DatabaseField
    private String name;

    //特征码
    @DatabaseField
    private int featureVersionCode;

    //服务器升级版本
    @DatabaseField
    private int serviceVersionCode;

    //下载Id
    @DatabaseField
    private long downloadId;

    //全量url
    @DatabaseField
    private String fullUrl;

    //增量url
    @DatabaseField
    private String diffUrl;

    //全量md5
    @DatabaseField
    private String fullMD5;

    //增量md5
    @DatabaseField
    private String diffMD5;

    //全量包 size
    @DatabaseField
    private int fullSize;

    //增量包 size
    @DatabaseField
    private int diffSize;

    //重试次数
    @DatabaseField
    private int retryCount;

    //应用id
    @DatabaseField
    private String appId;

    //上报状态
    @DatabaseField
    private int reportStatus;

    //用于记录服务器提供的action
    @DatabaseField
    private int serviceAction;

    //升级进行到了那个阶段
    @DatabaseField
    private int localAction;

    //指定哪种网络下操作
    @DatabaseField
    private int netWorkMode;

    /**
     * An int column with no stated meaning; a new object holds 0 until it is set.
     */
    @DatabaseField
    private int downloadMode;

    //请求类型
    @DatabaseField
    private int requestType;

    /**
     * This flag and highTempNotDownload have same-named fields in RequestDownload; both are false
     * in a new object.
     */
    @DatabaseField
    private boolean allowNotPlugin;

    @DatabaseField
    private boolean highTempNotDownload;

    /**
     * Kept as an int; the Key.PROGRESS string lets code query or update this column by name.
     */
    @DatabaseField
    private int progress;

    //controlType
    @DatabaseField
    private int controlType;

    //url
    @DatabaseField
    private String url;

    //icon
    @DatabaseField
    private String icon;

    //status
    @DatabaseField
    private int status;


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * serviceAction keeps the action the server sent, while localAction tracks which stage this
     * device reached; they are separate columns, and setting one leaves the other unchanged.
     */
    public int getServiceAction() {
        return serviceAction;
    }

    public void setServiceAction(int serviceAction) {
        this.serviceAction = serviceAction;
    }

    public int getNetWorkMode() {
        return netWorkMode;
    }

    public void setNetWorkMode(int netWorkMode) {
        this.netWorkMode = netWorkMode;
    }

    /**
     * A long, unlike the other numeric columns, so identifiers above the int range fit.
     */
    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getFullMD5() {
        return fullMD5;
    }

    public void setFullMD5(String fullMD5) {
        this.fullMD5 = fullMD5;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    /**
     * Both sizes are ints, so whatever unit they hold, values above 2147483647 cannot be stored.
     */
    public int getFullSize() {
        return fullSize;
    }

    public void setFullSize(int fullSize) {
        this.fullSize = fullSize;
    }

    public int getDiffSize() {
        return diffSize;
    }

    public void setDiffSize(int diffSize) {
        this.diffSize = diffSize;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getFeatureVersionCode() {
        return featureVersionCode;
    }

    public void setFeatureVersionCode(int featureVersionCode) {
        this.featureVersionCode = featureVersionCode;
    }

    /**
     * The server version code is stored apart from featureVersionCode; neither setter checks one
     * against the other.
     */
    public int getServiceVersionCode() {
        return serviceVersionCode;
    }

    public void setServiceVersionCode(int serviceVersionCode) {
        this.serviceVersionCode = serviceVersionCode;
    }


    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getDiffUrl() {
        return diffUrl;
    }

    public void setDiffUrl(String diffUrl) {
        this.diffUrl = diffUrl;
    }

    public String getDiffMD5() {
        return diffMD5;
    }

    public void setDiffMD5(String diffMD5) {
        this.diffMD5 = diffMD5;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getId() {
        return id;
    }


    /**
     * id is generated by ORMLite on create, and ORMLite update and delete find the row by this id,
     * so setting it by hand points those calls at another row. packageName is unique, so the
     * database refuses a second row for the same package.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getLocalAction() {
        return localAction;
    }

    /**
     * Any int is stored as given; nothing here limits it to a known set of codes.
     */
    public void setLocalAction(int localAction) {
        this.localAction = localAction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isAllowNotPlugin() {
        return allowNotPlugin;
    }

    public void setAllowNotPlugin(boolean allowNotPlugin) {
        this.allowNotPlugin = allowNotPlugin;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * There is no bounds check; any int is kept as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isHighTempNotDownload() {
        return highTempNotDownload;
    }

    public void setHighTempNotDownload(boolean highTempNotDownload) {
        this.highTempNotDownload = highTempNotDownload;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints all 27 persisted fields in declaration order, including URLs and MD5 sums.
     */
    @Override
    public String toString() {
        return "LocalAppInfo{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", featureVersionCode=" + featureVersionCode +
                ", serviceVersionCode=" + serviceVersionCode +
                ", downloadId=" + downloadId +
                ", fullUrl='" + fullUrl + '\'' +
                ", diffUrl='" + diffUrl + '\'' +
                ", fullMD5='" + fullMD5 + '\'' +
                ", diffMD5='" + diffMD5 + '\'' +
                ", fullSize=" + fullSize +
                ", diffSize=" + diffSize +
                ", retryCount=" + retryCount +
                ", appId='" + appId + '\'' +
                ", reportStatus=" + reportStatus +
                ", serviceAction=" + serviceAction +
                ", localAction=" + localAction +
                ", netWorkMode=" + netWorkMode +
                ", downloadMode=" + downloadMode +
                ", requestType=" + requestType +
                ", allowNotPlugin=" + allowNotPlugin +
                ", highTempNotDownload=" + highTempNotDownload +
                ", progress=" + progress +
                ", controlType=" + controlType +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
