/*
 * Static helpers around the Android package manager and related system services. They read
 * installed apps' names, versions and system flag, read version and package name from APK files on
 * disk, and gather installed packages into ReportedApp records keyed by package name. Several
 * lookups turn failures into a fallback value such as null, an empty string, -1 or false instead
 * of throwing. checkNeedSyncApp starts SyncAppDataService unless the last reboot check succeeded
 * on the current system version, and the thumbnail helpers load an image through Glide, save it as
 * a PNG at the web-app icon path and then recycle the bitmap.
 */
package com.brirevan.appupdate.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.appupdate.net.bean.AppBasicInfo;
import com.brirevan.appupdate.service.SyncAppDataService;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.utils.ui.ImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.functions.Func1;

/**
 * 工具类：APP相关操作
 */
public class AppUtil {
    private static final String TAG = Constants.TAG + "AppUtil";

    /**
     * 获取app名称
     * @param packageName 包名
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Any failure, including a package that is not installed, is logged and gives null, so
        // callers must check for it.
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return (String) info.loadLabel(pm);
        } catch (Exception e) {
            LogUtil.e(TAG,"Get App Name Error = " + e.toString());
        }
        return null;
    }

    /**
     * 获取已安装某包的版本号
     * @param packageName 包名
     * @return 版本号 不存在返回-1
     */
    public static int getVersion(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        try{
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            int version = info.versionCode;
            LogUtil.d(TAG, packageName + " installed version = " + version);
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * 获取已安装某包的版本名
     * @param packageName 包名
     * @return 版本名
     */
    public static String getVersionName(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        try{
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            // Unlike getAppName, a failure here gives an empty string rather than null.
            LogUtil.e(TAG,"Get Version Name Error = " + e.toString());
        }
        return "";
    }

    /**
     * The flag of system app.
     * @param packageName The packageName of the target application
     * @return true if packageName belong to system app, false otherwise.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            int flag = packageInfo.applicationInfo.flags;

            // Example: flags 0x81 include bit 0x1, which is FLAG_SYSTEM, so the result is true.
            return (flag & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e){
            LogUtil.e(TAG,"Is System App Error = " + e.toString());
            // A failed lookup, such as for a package that is not installed, gives false, the same
            // answer as for a non-system app.
            return false;
        }
    }

    /**
     * 获取所有已安装三方app包名及其版本号
     */
    @SuppressWarnings("deprecation")
    public static HashMap<String,ReportedApp> getAllInstalledApps(Context context) {
        LogUtil.d(TAG,"Get All Installed App!");
        // Keyed by package name, so each package appears at most once in the result.
        HashMap<String, ReportedApp> installedApps = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        // Flags 0 request only basic package info, which already holds the version code, version
        // name and application flags read below.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo info : packageInfoList) {
            ApplicationInfo appInfo = info.applicationInfo;
            String packageName = appInfo.packageName;
            // Package names under the com.android. and com.qualcomm. prefixes are left out of the
            // result, but for com.android.webview, one of the watch's required apps.
            if ((packageName.startsWith(Constants.FilterApp.ANDROID) && !Constants.NormalApp.WEB_VIEW.equals(packageName))
                    || packageName.startsWith(Constants.FilterApp.QUALCOMM)){
                continue;
            }
            // System apps are marked 1 and all others 0.
            int isSystemApp = 0;
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystemApp = 1;
            }
            ReportedApp reportedApp = new ReportedApp();
            reportedApp.setPackageName(packageName);
            reportedApp.setVersionCode(info.versionCode);
            reportedApp.setVersionName(info.versionName);
            reportedApp.setSystemApp(isSystemApp);
            installedApps.put(packageName,reportedApp);
        }
        return installedApps;
    }

    /**
     * 获取apk文件版本号
     * @param absolutePath apk文件绝对路径+文件名
     * @return versionCode
     */
    public static int getApkFileVersionCode(Context context,String absolutePath) {
        // A missing file is checked first so it gets its own log line; both it and a failed read
        // give -1, the same value getVersion uses for an absent package.
        if (!new File(absolutePath).exists()) {
            LogUtil.e(TAG,"Get Apk File Version Code Error " + absolutePath + " Not Exists");
            return -1;
        }
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(absolutePath, 0);
            // getPackageArchiveInfo returns null for a file it cannot parse; the exception that
            // follows lands in the catch below and gives -1.
            return packageInfo.versionCode;
        } catch (Exception e) {
            LogUtil.e(TAG,"Get Apk File Version Code Error = " + e);
            return -1;
        }
    }

    /**
     * 获取apk文件版本号及版本名
     * @param absolutePath apk文件绝对路径+文件名
     * @return 版本信息，失败返回null
     */
    public static AppBasicInfo getApkFileVersion(Context context,String absolutePath) {
        // Same checks as getApkFileVersionCode, but the code and the name come from one archive
        // read, and failure gives null.
        if (!new File(absolutePath).exists()) {
            LogUtil.e(TAG,"Get Apk File Version Code Error " + absolutePath + " Not Exists");
            return null;
        }
        try {
            AppBasicInfo appBasicInfo = new AppBasicInfo();
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageArchiveInfo(absolutePath, 0);
            appBasicInfo.setVersionCode(packageInfo.versionCode);
            appBasicInfo.setVersionName(packageInfo.versionName);
            return appBasicInfo;
        } catch (Exception e) {
            LogUtil.e(TAG,"Get Apk File Version Code Error = " + e);
            return null;
        }
    }

    /**
     * 通过apk文件获取文件的包名
     * @param absolutePath apk文件绝对路径+文件名
     * @return 包名，失败返回空字符串
     */
    public static String getApkFilePackageName(Context context, String absolutePath) {
        // Failure gives an empty string instead of null, so a caller's check has to be for
        // emptiness.
        if (!new File(absolutePath).exists()) {
            LogUtil.e(TAG,"Get Apk File PackageName Error ," + absolutePath + " Not Exists");
            return "";
        }
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(absolutePath, 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            LogUtil.e(TAG,"Get Apk File PackageName Error = " + e);
            return "";
        }
    }

    /**
     * 获取包名的id。int类型的Hash code值
     * @param packageName 包名
     */
    public static int getPackageNameId(String packageName) {
        // String.hashCode depends only on the characters, so a package always maps to the same id;
        // for example "a" gives 97, and longer names can give negative values.
        int packageId = packageName.hashCode();
        LogUtil.d(TAG,packageName + " Id = " +packageId);
        return packageId;
    }


    /**
     * 判断服务是否启动
     * @param className 类名
     */
    public static boolean isServiceWorking(Context context, String... className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager nothing can be checked, so the answer is false.
        if (am == null) {
            return false;
        }
        // At most 40 running services are returned, and only those are compared below.
        List<ActivityManager.RunningServiceInfo> appSet = am.getRunningServices(40);
        // Null or empty names, or no running services, all give false; otherwise the first running
        // service whose class name equals any given name returns true.
        if(className != null && appSet.size() > 0){
            if (className.length > 0) {
                for (int i = 0; i < appSet.size(); i++) {
                    String appName = appSet.get(i).service.getClassName();
                    for (int j = 0; j < className.length; j++) {
                        if (className[j].equals(appName)) {
                            LogUtil.d(TAG,className[j] + " Is Working! ");
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取系统app包名，使用特定规则推算
     */
    public static String getSystemAppPackageName() {
        // Three known inner modes map to fixed package names; any other mode, for example "I14",
        // gives CommonConstants.SYSTEM_APP followed by "I14".
        String currentModel = PropertiesUtil.getInnerMode();
        String output;
        switch (currentModel) {
            case "IB":
                output = Constants.SystemApp.SYSTEM_APP_PACKAGE_I11;
                break;
            case "I12":
                output = Constants.SystemApp.SYSTEM_APP_PACKAGE_I12;
                break;
            case "I13":
                output = Constants.SystemApp.SYSTEM_APP_PACKAGE_I13;
                break;
            default:
                output = CommonConstants.SYSTEM_APP + currentModel;
                break;
        }
        return output;
    }

    /**
     * 判断是否需要同步APP，是则同步
     */
    public static boolean checkNeedSyncApp(Context context) {
        // Sync is skipped only when the last reboot check succeeded and the saved OTA version
        // still equals the current system version; otherwise a sync with type 1 is requested and
        // true is returned, even when syncAppInfo finds the service already running and starts
        // nothing.
        if (SharedUtil.getRebootCheckSuccess(context) && SharedUtil.getOtaVersion(context).equals(PropertiesUtil.getSystemVersion())){
            return false;
        } else {
            syncAppInfo(context, 1);
            return true;
        }
    }

    /**
     * 判断是否需要同步APP
     */
    public static boolean checkSyncSuccess(Context context) {
        // Same test as checkNeedSyncApp, but it never starts a sync.
        return SharedUtil.getRebootCheckSuccess(context)
                && SharedUtil.getOtaVersion(context).equals(PropertiesUtil.getSystemVersion());
    }

    /**
     * 同步三方APP信息
     */
    private static void syncAppInfo(Context context, int startType) {
        // A SyncAppDataService that is already running is left alone, so a sync in progress does
        // not get a second start command with a new type.
        if (AppUtil.isServiceWorking(context, SyncAppDataService.class.getName())){
            LogUtil.d(TAG, "Sync App Info Service Is Working!");
            return;
        }
        Intent serviceIntent = new Intent(context, SyncAppDataService.class);
        serviceIntent.putExtra(SyncAppDataService.TYPE, startType);
        context.startService(serviceIntent);
    }

    /**
     * 根据入参获取SystemApp的VersionName
     *
     * @param systemAppVersionCode SystemApp的版本号，如：40107
     * @return 转换后的VersionName, 如：4.0.1.7
     */
    public static String getSystemAppVersionName(int systemAppVersionCode) {
        int versionArray[] = new int[4];
        versionArray[0] = systemAppVersionCode / 10000;//先取一万位的值
        versionArray[1] = systemAppVersionCode / 1000 % 10;//再取千位的值
        versionArray[2] = systemAppVersionCode / 100 % 10;//再取百位的值
        versionArray[3] = systemAppVersionCode % 100;//再取十位个位值
        return "" + versionArray[0] + "." + versionArray[1] + "." + versionArray[2] + "." + versionArray[3];
    }

    /**
     * 压缩并保存缩略图，非阻塞方法
     * @param context 用于读文件
     * @param loadPath 加载的文件路径
     * @param thumbnailWidth 缩略图的宽度
     * @param thumbnailHeight 缩略图的高度
     * @param packageName 用于生成缩略图保存的路径
     * @return Observable<String>
     */
    public static Observable<String> saveThumbnailAsync(final Context context, final String loadPath,
            final int thumbnailWidth, final int thumbnailHeight, final String packageName) {
        // just captures loadPath at once, but map runs the blocking save on whichever thread
        // subscribes, so subscribers need a background scheduler; a failed load is emitted as
        // null.
        return Observable.just(loadPath).map(new Func1<String, String>() {
            @Override
            public String call(String loadPath) {
                return saveThumbnail(context, loadPath, thumbnailWidth, thumbnailHeight, packageName);
            }
        });
    }

    /**
     * 压缩并保存缩略图，阻塞方法
     * @param context 用于读文件
     * @param loadPath 加载的文件路径
     * @param thumbnailWidth 缩略图的宽度
     * @param thumbnailHeight 缩略图的高度
     * @param packageName 用于生成缩略图保存的路径
     * @return thumbnailPath
     */
    public static String saveThumbnail(Context context, String loadPath, int thumbnailWidth, int thumbnailHeight, String packageName) {
        Bitmap bitmap = getThumbnailBitmap(context, loadPath, thumbnailWidth, thumbnailHeight);
        // A null bitmap means the Glide load failed or was interrupted, and no file is written.
        if (bitmap == null) {
            LogUtil.e(TAG, "getThumbnailBitmap failed! path:" + loadPath);
            return null;
        }
        String thumbnailPath = FileUtil.getWebAppIconPath(packageName);
        LogUtil.d(TAG, "saveThumbnail: " + thumbnailPath);
        boolean saveResult = saveThumbnail(bitmap, thumbnailPath, Bitmap.CompressFormat.PNG);
        if (!saveResult) {
            LogUtil.e(TAG, "saveThumbnail failed! savePath:" + thumbnailPath);
        }
        // The path is returned whether or not the save succeeded; null comes only from a failed
        // load.
        return thumbnailPath;
    }

    private static Bitmap getThumbnailBitmap(Context context, String loadPath, int thumbnailWidth, int thumbnailHeight) {
        try {
           // Glide's get() blocks and must not be called on the main thread. The bitmap is
           // recycled after saving, so it is kept out of Glide's memory cache.
           return Glide.with(context).asBitmap().load(loadPath)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .into(thumbnailWidth, thumbnailHeight)
                    .get();
        } catch (InterruptedException e) {
            // Interruption and load failures both end in the null below.
            LogUtil.e(TAG, "getThumbnailBitmap failed! InterruptedException:" + e.getMessage());
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "getThumbnailBitmap failed! ExecutionException:" + e.getMessage());
        }
        return null;
    }

    private static boolean saveThumbnail(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        boolean saveResult = ImageUtils.save(bitmap, savePath, format);
        // The bitmap is recycled after every save attempt, successful or not, so it must not be
        // used after this call; the isRecycled check avoids recycling it twice.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return saveResult;
    }
}
