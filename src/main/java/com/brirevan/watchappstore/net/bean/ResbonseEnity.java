/*
 * Holds one release-package record: where the file is, its size, version and limits, visibility
 * flags, diff-package markers, signature and timing. Each field is read and written only through a
 * plain getter and setter pair, with no logic between members. Most numeric fields use boxed
 * types, so an unset one reads back as null. isFullPkg is a primitive int and reads as 0 until it
 * is set. toString joins the fields into one line for logging.
 */
package com.brirevan.watchappstore.net.bean;

public class ResbonseEnity {



    private String filePath;
    private String id;
    /**
     * size is a Long, so null means it was never set, and unboxing it into a long in that state
     * throws NullPointerException.
     */
    private Long size;
    private String device;
    private String version;
    private Long deadline;
    /**
     * minPower, type, isAuthorized and isVisible are boxed Integer codes and stay null until set,
     * so compare them with equals or check for null before unboxing.
     */
    private Integer minPower;
    private String releaseNote;
    private Integer type;
    private Integer isAuthorized;
    private Integer isVisible;
    private String createTime;
    private String sortNum;
    private Integer isDiffEntiretyPacket; //是否是差分的全包
    private String constant; //差分文件的身份标示

    private String diffBuildTime; //差分编译时间

    private String sign; //包签名
    private String buildTime;//系统编译时间
    private String period;//多久未使用后，版本即为废弃版本


    /**
     * Returns null when no channel was set, because downChannel is a boxed Integer. The field is
     * declared below its accessors, which Java allows.
     */
    public Integer getDownChannel() {
        return downChannel;
    }

    public void setDownChannel(Integer downChannel) {
        this.downChannel = downChannel;
    }

    private Integer downChannel;//下载通道，1：段级 2：组播

    /**
     * Returns 0 until a value is set, because isFullPkg is a primitive int. That default is
     * neither of the two values the field comment lists.
     */
    public int getIsFullPkg() {
        return isFullPkg;
    }

    public void setIsFullPkg(int isFullPkg) {
        this.isFullPkg = isFullPkg;
    }

    private int isFullPkg; //是否接口返回都是全量，全量为2，其他为1

    public String getFilePath() {
        return filePath;
    }

    /**
     * Setters store the value as given, with no range, null or format check.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public Integer getMinPower() {
        return minPower;
    }

    public void setMinPower(Integer minPower) {
        this.minPower = minPower;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(Integer isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public Integer getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Integer isVisible) {
        this.isVisible = isVisible;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public Integer getIsDiffEntiretyPacket() {
        return isDiffEntiretyPacket;
    }

    public void setIsDiffEntiretyPacket(Integer isDiffEntiretyPacket) {
        this.isDiffEntiretyPacket = isDiffEntiretyPacket;
    }

    public String getConstant() {
        return constant;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }

    @Override
    public String toString() {
        // The printed label is VersionResult, not the class name, so log searches must use that
        // text. String fields are wrapped in single quotes and numbers are not, and a null field
        // prints as the word null.
        return "VersionResult{" +
                "id='" + id + '\'' +
                ", filePath='" + filePath + '\'' +
                ", size=" + size +
                ", device='" + device + '\'' +
                ", version='" + version + '\'' +
                ", deadline=" + deadline +
                ", minPower=" + minPower +
                ", releaseNote='" + releaseNote + '\'' +
                ", type=" + type +
                ", isAuthorized=" + isAuthorized +
                ", isVisible=" + isVisible +
                ", createTime='" + createTime + '\'' +
                ", sortNum='" + sortNum + '\'' +
                ", isDiffEntiretyPacket=" + isDiffEntiretyPacket +
                ", diffBuildTime=" + diffBuildTime +
                ", constant='" + constant + '\'' +
                ", sign='" + sign + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", period='" + period + '\'' +
                ", downChannel=" + downChannel +
                '}';
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    /**
     * Stores the string as given, with no format check, like the other setters.
     */
    public void setDiffBuildTime(String diffBuildTime) { this.diffBuildTime = diffBuildTime;}

    public String getDiffBuildTime() {return  diffBuildTime;}

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
