/*
 * Installs and uninstalls system apps through BBKPackageInstall and passes the result back through
 * an InstallCallback. Each call creates a fresh installer and returns at once, and the outcome
 * arrives later in the listener. A return code of 1 means success and anything else means failure.
 * Installs also report a behavior event of type UPDATE with the elapsed time, while uninstalls
 * report none.
 */
package com.brirevan.appupdate.manager;

import android.content.Context;

import com.evmerel.bspatch.BBKPackageInstall;
import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.SystemApp;
import com.brirevan.appupdate.data.bigdata.BehaviorEvent;
import com.brirevan.log.LogUtil;

public class InstallSystemAppManager {

    private static final String TAG = Constants.TAG + "InstallSystemAppManager";
    /**
     * Flag value passed as-is to deletePackage when removing a system app.
     */
    private static final int DELETE_KEEP_DATA = 0x00000001;

    /**
     * Exactly one of these methods is called per request, either from the listener or from the
     * catch block.
     */
    public interface InstallCallback{
        void onSuccess(SystemApp systemApp);
        void onFail(SystemApp systemApp);
    }
    public static void installPackage(final Context context, final SystemApp systemApp, final String apkPath, final int currentVersion,
                                      final InstallCallback installCallback) {
        final String packageName = systemApp.getPackageName();
        // Taken before the call so the reported duration covers the whole asynchronous install; a
        // start of 1000 and a listener call at 4500 give "3500".
        final long startTime = System.currentTimeMillis();
        try{
            BBKPackageInstall bbkPackageInstall = new BBKPackageInstall();
            bbkPackageInstall.installPackage(context, apkPath, packageName, new BBKPackageInstall.InstallListener() {
                // The event's versions run from the caller's currentVersion to the SystemApp's
                // version code. Inside the listener, packageName is the listener's own argument
                // and hides the outer variable.
                @Override
                public void installObserver(String packageName, int returncode) {
                    // 上报安装结果
                    BehaviorEvent.installInfo(context, packageName, currentVersion, systemApp.getVersionCode(),
                            String.valueOf(System.currentTimeMillis() - startTime), BehaviorEvent.UPDATE, returncode==1);
                    if (returncode == 1) {
                        LogUtil.d(TAG, "Install " + packageName + " Success!");
                        installCallback.onSuccess(systemApp);
                    } else {
                        LogUtil.e(TAG, "Install " + packageName + " Error!");
                        installCallback.onFail(systemApp);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while starting the install calls onFail without sending any behavior
            // event.
            e.printStackTrace();
            installCallback.onFail(systemApp);
            LogUtil.e(TAG, "Install " + packageName + " Error, " + e.toString());
        }
    }


    public static void uninstallPackage(final Context context, final SystemApp systemApp, final InstallCallback installCallback) {
        try {
            BBKPackageInstall bbkPackageInstall = new BBKPackageInstall();
            bbkPackageInstall.deletePackage(context, systemApp.getPackageName(), DELETE_KEEP_DATA, new BBKPackageInstall.IUninstallListener() {
                @Override
                public void uninstallObserver(String packageName, int returncode) {
                    // Uses the same success rule as install: only return code 1 counts.
                    if (returncode == 1) {
                        LogUtil.d(TAG, "Uninstall " + packageName + " Success!");
                        installCallback.onSuccess(systemApp);
                    } else {
                        LogUtil.e(TAG, "Uninstall " + packageName + " Error!");
                        installCallback.onFail(systemApp);
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            installCallback.onFail(systemApp);
            LogUtil.e(TAG, "Uninstall " + systemApp.getPackageName() + " Error!" + e.toString());
        }
    }
}
