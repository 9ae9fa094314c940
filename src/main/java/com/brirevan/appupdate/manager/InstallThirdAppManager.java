/*
 * Installs and uninstalls third-party apps described by LocalAppInfo, using the APK stored at
 * FileUtil's path for the package. Install first calls PropertiesUtil.installUnKnowSourceEnable,
 * then hands the file to BBKPackageInstall. Its listener reports a behavior event, shows a success
 * notification for non-local requests, and calls back. Uninstall reports its own behavior event on
 * both outcomes and clears the package's notification on success. A return code of 1 is the only
 * success value.
 */
package com.brirevan.appupdate.manager;

import android.content.Context;

import com.evmerel.bspatch.BBKPackageInstall;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bigdata.BehaviorEvent;
import com.brirevan.appupdate.util.AppUtil;
import com.brirevan.appupdate.util.FileUtil;
import com.brirevan.appupdate.util.NotifyUtil;
import com.brirevan.common.CommonConstants;
import com.brirevan.common.PropertiesUtil;
import com.brirevan.log.LogUtil;

public class InstallThirdAppManager {

    private static final String TAG = Constants.TAG + "InstallThirdAppManager";

    /**
     * Called once per request, either from the listener or from the catch block.
     */
    public interface InstallCallback {
        void onSuccess(LocalAppInfo localAppInfo);

        void onFail(LocalAppInfo localAppInfo);
    }

    public static void installPackage(final Context context, final LocalAppInfo localAppInfo, final InstallCallback installCallback) {
        final String packageName = localAppInfo.getPackageName();
        // The file path comes from the stored package name, but the package name given to the
        // installer is read from the APK file itself.
        String apkFilePath = FileUtil.getApkFilePath(packageName);
        final long startTime = System.currentTimeMillis();

        // Called outside the try, so an exception here reaches the caller and no callback fires.
        PropertiesUtil.installUnKnowSourceEnable();
        try {
            BBKPackageInstall bbkPackageInstall = new BBKPackageInstall();
            bbkPackageInstall.installPackage(context, apkFilePath, AppUtil.getApkFilePackageName(context, apkFilePath),
                    new BBKPackageInstall.InstallListener() {
                        // The reported versions run from the service version code to the feature
                        // version code. The type is INSTALL when the service action is
                        // APP_PREPARE_INSTALL and UPDATE otherwise. Here packageName is the
                        // listener's argument.
                        @Override
                        public void installObserver(String packageName, int returncode) {
                            // 上报安装结果
                            BehaviorEvent.installInfo(context, packageName, localAppInfo.getServiceVersionCode(), localAppInfo.getFeatureVersionCode(),
                                    String.valueOf(System.currentTimeMillis() - startTime),
                                    localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL ? BehaviorEvent.INSTALL : BehaviorEvent.UPDATE,
                                    returncode == 1);
                            if (returncode == 1) {
                                LogUtil.d(TAG, "Install " + packageName + " Success!");
                                // LOCAL requests get no notification. Other requests get an
                                // install or update notice, chosen by the same service action test
                                // used for the event type.
                                if (localAppInfo.getRequestType() != Constants.RequestType.LOCAL) {
                                    if(localAppInfo.getServiceAction() == CommonConstants.UserAppStatus.APP_PREPARE_INSTALL) {
                                        NotifyUtil.notifyInstallSuccess(context, packageName, localAppInfo.getName(), localAppInfo);
                                    } else {
                                        NotifyUtil.notifyUpdateSuccess(context, packageName, localAppInfo.getName(), localAppInfo);
                                    }
                                }
                                installCallback.onSuccess(localAppInfo);
                            } else {
                                LogUtil.e(TAG, "Install " + packageName + " Error!");
                                installCallback.onFail(localAppInfo);
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure to start the install calls onFail but sends no behavior event.
            e.printStackTrace();
            installCallback.onFail(localAppInfo);
            LogUtil.e(TAG, "Install " + packageName + " Error, " + e.toString());
        }
    }

    public static void uninstallPackage(final Context context, final LocalAppInfo localAppInfo, final InstallCallback installCallback) {
        // Taken before the call so the reported duration spans the whole asynchronous uninstall.
        final long startTime = System.currentTimeMillis();
        try {
            BBKPackageInstall bbkPackageInstall = new BBKPackageInstall();
            // Passes flags of 0, unlike the system app path.
            bbkPackageInstall.deletePackage(context, localAppInfo.getPackageName(), 0, new BBKPackageInstall.IUninstallListener() {
                @Override
                public void uninstallObserver(String packageName, int returncode) {
                    if (returncode == 1) {
                        LogUtil.d(TAG, "Uninstall " + packageName + " Success!");
                        BehaviorEvent.uninstallInfo(context, packageName, String.valueOf(System.currentTimeMillis() - startTime), true);
                        // Only a successful uninstall clears the notification; a failed one leaves
                        // it in place.
                        NotifyUtil.cleanInstallOrUpdateNotify(context, packageName);
                        installCallback.onSuccess(localAppInfo);
                    } else {
                        LogUtil.e(TAG, "Uninstall " + packageName + " Error!");
                        BehaviorEvent.uninstallInfo(context, packageName, String.valueOf(System.currentTimeMillis() - startTime), false);
                        installCallback.onFail(localAppInfo);
                    }
                }
            });
        } catch (Exception e) {
            // As with install, a failure to start calls onFail without any behavior event.
            e.printStackTrace();
            installCallback.onFail(localAppInfo);
            LogUtil.e(TAG, "Uninstall " + localAppInfo.getPackageName() + " Error!" + e.toString());
        }
    }
}
