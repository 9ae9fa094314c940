/*
 * Resolves and caches the base addresses of the backend services an app calls, plus the IM host,
 * port and backup list. Each Context-taking getter first calls tryInitUrls, which on its first run
 * reads a one-line JSON domain config (the launcher package uses one path, other apps another),
 * falls back to built-in defaults when the file or its app or IM section is missing, and copies
 * the fields into static state. HTTP getters wrap the stored domain with PROTOCOL_TYPE and a
 * trailing slash, while IM getters return raw values. forceTryInitUrls clears the cached flag so
 * the config is read again.
 */
package com.brirevan.httplib.net;

import android.content.Context;

import com.brirevan.httplib.DomainConfig;
import com.brirevan.httplib.HttpManager;
import com.brirevan.httplib.LogTag;
import com.brirevan.httplib.bean.AppDomain;
import com.brirevan.httplib.bean.AppInfo;
import com.brirevan.httplib.bean.DomainInfo;
import com.brirevan.httplib.bean.ImDomain;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.encode.JSONUtil;
import com.brirevan.utils.storage.FolderManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class BaseUrlManager {
    private static final String TAG = LogTag.tag("BaseUrlManager");
    /**
     * Public and mutable, and applied when each getter is called rather than during init, so
     * changing it alters later HTTP getter results without a reload.
     */
    public static String PROTOCOL_TYPE = "https://";
    /**
     * Stays true until the first init, which then sets it from the domain id.
     */
    private static boolean isReleaseEnv = true;
    private static String watchUrl;
    private static String chatUrl;
    private static String sportUrl;
    private static String activityUrl;
    private static String pointsUrl;
    private static String locationUrl;
    private static String thirdPartyUrl;
    private static String weatherUrl;
    private static String gameUrl;
    private static String storeUrl;
    private static String themeUrl;
    private static String gatewayUrl;
    private static String momentUrl;
    private static String imUrl;
    /**
     * Stays 0 until a "host:port" IM address has been parsed.
     */
    private static int imPort;
    private static String imHost;
    private static String routeUrl;
    /**
     * Holds the primary IM address at index 0 followed by the backup entries, and stays null until
     * a backup list parses.
     */
    private static String[] imBackupUrl;

    /**
     * Set to the config chosen by the last completed init; while it is null, getCurrentDomainInfo
     * hands out freshly built defaults instead.
     */
    private static DomainInfo currentDomainInfo;

    /**
     * Set only after every field has been assigned, so an exception during init leaves it false
     * and the next getter call retries the whole load.
     */
    private static boolean urlsHasInit = false;

    public BaseUrlManager() {
    }

    public static String getDefaultUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(watchUrl);
    }

    public static String getSportUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(sportUrl);
    }

    public static String getPointsUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(pointsUrl);
    }

    public static String getLocationUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(locationUrl);
    }

    public static String getActivityUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(activityUrl);
    }

    public static String getThirdPartyUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(thirdPartyUrl);
    }

    public static String getChatUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(chatUrl);
    }

    public static String getWeatherUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(weatherUrl);
    }

    public static String getStoreUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(storeUrl);
    }

    public static String getGameUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(gameUrl);
    }

    public static String getThemeUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(themeUrl);
    }

    public static String getGatewayUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(gatewayUrl);
    }

    public static String getMomentUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(momentUrl);
    }

    /**
     * Returns the stored "host:port" string without a protocol prefix.
     */
    public static String getImUrl(Context context) {
        tryInitUrls(context);
        return imUrl;
    }

    public static int getImPort(Context context) {
        tryInitUrls(context);
        return imPort;
    }

    public static String getImHost(Context context) {
        tryInitUrls(context);
        return imHost;
    }

    public static String[] getImBackupUrl(Context context) {
        tryInitUrls(context);
        return imBackupUrl;
    }

    public static String getRouteUrl(Context context) {
        tryInitUrls(context);
        return getProtocolUrl(routeUrl);
    }

    public static boolean isReleaseEnv(Context context) {
        tryInitUrls(context);
        return isReleaseEnv;
    }

    /**
     * Both methods are static synchronized and share the class lock, so resetting the flag and
     * reloading cannot interleave with another thread's load.
     */
    public static synchronized void forceTryInitUrls(Context context) {
        urlsHasInit = false;
        tryInitUrls(context);
    }

    /**
     * Runs under the class lock, but the getters read the static fields after it returns, outside
     * the lock.
     */
    private static synchronized void tryInitUrls(Context context) {
        if (urlsHasInit) {
            return;
        }

        DomainInfo domainInfo;
        // The package name decides which config file is read.
        String appKey = context.getPackageName();
        // The launcher reads its own config file; other apps read the shared one.
        if ("com.brirevan.i3launcher".equals(appKey)) {
            domainInfo = getConfigDomain();
        } else {
            domainInfo = getConfigDomainOther();
        }


        // A config missing either section is replaced entirely by defaults; one with both sections
        // present is used as is, field by field.
        if (domainInfo == null || domainInfo.getAppDomain() == null || domainInfo.getImDomain() == null) {
            domainInfo = getDefaultDomain();
        }

        LogUtil.i(TAG, "tryInitUrls domainInfo = " + domainInfo);
        AppDomain appDomain = domainInfo.getAppDomain();
        // Only the exact id "1" counts as release, so "01" or "2" both give false.
        isReleaseEnv = "1".equals(domainInfo.getDomainId());
        watchUrl = appDomain.getWatchDomain();
        chatUrl = appDomain.getChatDomain();
        sportUrl = appDomain.getSportDomain();
        activityUrl = appDomain.getActivityDomain();
        pointsUrl = appDomain.getPointsDomain();
        locationUrl = appDomain.getLocationDomain();
        thirdPartyUrl = appDomain.getThirdPartyDomain();
        weatherUrl = appDomain.getWeatherDomain();
        storeUrl = appDomain.getStoreDomain();
        gameUrl = appDomain.getGameDomain();
        themeUrl = appDomain.getThemeDomain();
        momentUrl = appDomain.getMomentDomain();
        gatewayUrl = appDomain.getGatewayDomain();
        routeUrl = appDomain.obtainRouteDomain();

        ImDomain imDomain = domainInfo.getImDomain();
        // Grey status comes from the shared HTTP client's app info; when that is null, the normal
        // IM addresses are used.
        AppInfo appInfo = HttpManager.getInstance(context).getHttpClient().getAppInfo();

        if (appInfo != null && isGrey(appInfo)) {
            setImUrl(imDomain.getImJoinGreyDomain(), imDomain.getImGreyBackupDomain());
        } else {
            setImUrl(imDomain.getImJoinDomain(), imDomain.getImBackupDomain());
        }

        currentDomainInfo = domainInfo;
        urlsHasInit = true;

    }

    public static DomainInfo getConfigDomain() {
        return getConfigDomain(FolderManager.getInstance().getConfigFilePath());
    }

    public static DomainInfo getConfigDomainOther() {
        return getConfigDomain(FolderManager.getInstance().getConfigFilePathForNormalApp());
    }

    private static void setImUrl(String im, String backupIm) {
        // Expects "host:port". For example, "gw.im.service.example:8000" gives host
        // "gw.im.service.example" and port 8000. Without a colon, or without an address at all,
        // imUrl, imHost and imPort keep whatever they held before. A non-numeric port throws
        // NumberFormatException out of tryInitUrls, which leaves urlsHasInit false, so the next
        // call retries.
        if (im != null && im.contains(":")) {
            // Only the first two parts are used, so "a:1:2" gives host "a" and port 1.
            String[] hostAndPort = im.split(":");

            imUrl = im;
            imHost = hostAndPort[0];
            imPort = Integer.parseInt(hostAndPort[1]);
        } else {
            LogUtil.e(TAG, "im format error!!");
        }

        // The backup string is parsed as a JSON array of strings. For example, im "gw:8000" with
        // backup ["b1:9000"] gives {"gw:8000","b1:9000"}. The primary is inserted even when it
        // failed the format check. If parsing yields null, the previous array is kept.
        List<String> backupList = (List) JSONUtil.toCollection(backupIm, List.class, String.class);
        if (backupList != null) {
            backupList.add(0, im);
            imBackupUrl = backupList.toArray(new String[0]);
        }
    }

    /**
     * Treats a positive integer as grey: "2" gives true, "0" or "-1" give false, and "abc" is
     * logged and gives false.
     */
    private static boolean isGrey(AppInfo appInfo) {
        String grey = appInfo.getGrey();
        if (grey == null) {
            return false;
        }

        try {
            int greyValue = Integer.parseInt(appInfo.getGrey());
            return greyValue > 0;
        } catch (NumberFormatException e) {
            LogUtil.e(e);
            return false;
        }

    }


    /**
     * Parses only the first line of the file as a DomainInfo. It returns null when the path is not
     * a regular file or an IOException occurs, which makes tryInitUrls fall back to defaults.
     */
    private static DomainInfo getConfigDomain(String file) {

        DomainInfo domainInfo = null;
        try {
            File fileData = null;
            fileData = new File(file);
            if (fileData.isFile() && fileData.exists()) {
                BufferedReader read = null;
                read = new BufferedReader(new FileReader(file));
                domainInfo = JSONUtil.fromJSON(read.readLine(), DomainInfo.class);
                read.close();
                LogUtil.i(TAG, "getConfigDomain domainInfo = " + domainInfo);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return domainInfo;
    }

    /**
     * Builds a new object on every call, so callers may change the result without affecting cached
     * state. The IM addresses use "host:port" form so that setImUrl can split them, and the backup
     * lists are stored as JSON text for setImUrl to parse back.
     */
    private static DomainInfo getDefaultDomain() {
        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setName(DomainConfig.AppFormalDomain.DNV_NAME);
        domainInfo.setDomainId(DomainConfig.AppFormalDomain.ENV_ID);
        domainInfo.setDataCenterCode(DomainConfig.DataCenterConfig.ASIA_DATA_CENTER);
        AppDomain appDomain = new AppDomain();
        appDomain.setWatchDomain("watch.service.example");
        appDomain.setChatDomain("watch.service.example");
        appDomain.setActivityDomain("act.service.example");
        appDomain.setLocationDomain("location.watch.service.example");
        appDomain.setPointsDomain("points.service.example");
        appDomain.setThirdPartyDomain("thirdparty.watch.service.example");
        appDomain.setSportDomain("sport.watch.service.example");
        appDomain.setWeatherDomain("weather.watch.service.example");
        appDomain.setStoreDomain("store.watch.service.example");
        appDomain.setGameDomain("game.watch.service.example");
        appDomain.setThemeDomain("theme.watch.service.example");
        appDomain.setMomentDomain("moment.watch.service.example");
        appDomain.setGatewayDomain("api.watch.service.example");
        appDomain.setRouteDomain("route.service.example");
        domainInfo.setAppDomain(appDomain);
        ImDomain imDomain = new ImDomain();
        imDomain.setImJoinDomain("gw.im.service.example:8000");
        imDomain.setImBackupDomain(JSONUtil.toJSON(DomainConfig.ImDomain.FORMAL_STANDBY));
        imDomain.setImJoinGreyDomain("gw.beta.im.service.example:8000");
        imDomain.setImGreyBackupDomain(JSONUtil.toJSON(DomainConfig.ImDomain.GRAY_STANDBY));
        domainInfo.setImDomain(imDomain);
        LogUtil.i(TAG, "getDefaultDomain domainInfo = " + domainInfo);
        return domainInfo;
    }

    private static String getProtocolUrl(String domain) {
        return PROTOCOL_TYPE + domain + "/";
    }

    public static boolean isHttps() {
        return PROTOCOL_TYPE.equals("https://");
    }

    /**
     * Unlike the Context-taking getters, this does not trigger init, so before the first load it
     * returns defaults even if a config file exists.
     */
    public static DomainInfo getCurrentDomainInfo() {
        if (currentDomainInfo == null) {
            return getDefaultDomain();
        }
        return currentDomainInfo;
    }
}
