/*
 * Sets up process-wide services when the app process starts: logging, storage folders, the
 * ORMLite-backed database tables and the HTTP client. onCreate runs the four steps in a fixed
 * order, and each later step reports its success through the logger configured in the first.
 */
package com.brirevan.appupdate;

import android.app.Application;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.InitApp;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.appupdate.data.bean.ReportedApp;
import com.brirevan.database.ormlite.DatabaseHelper;
import com.brirevan.httplib.HttpManager;
import com.brirevan.httplib.bean.AppInfo;
import com.brirevan.httplib.okhttp.OnGetAppInfoListener;
import com.brirevan.log.ILogger;
import com.brirevan.log.LogConfig;
import com.brirevan.log.LogUtil;
import com.brirevan.system.account.AppInfoImpl;
import com.brirevan.utils.storage.FolderManager;

public class AppUpdateApplication extends Application {


    private static final String TAG = Constants.TAG + "AppUpdateApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // Logging is configured first because each following step logs its success through
        // LogUtil.
        initLog();
        initFile();
        initDb();
        initHttpCreator();
    }

    private void initFile() {
        FolderManager.getInstance().init("ibwatch", "appUpdate");
        LogUtil.i(TAG, "init file success!");
    }

    private void initDb() {
        // Registers the three bean classes as tables of the database named by
        // Constants.Database.NAME; any new persisted bean needs its own addTable call here.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this, Constants.Database.NAME);
        databaseHelper.addTable(LocalAppInfo.class);
        databaseHelper.addTable(ReportedApp.class);
        databaseHelper.addTable(InitApp.class);
        LogUtil.d(TAG, "init db success!");
    }

    private void initLog() {
        LogConfig.builder()
                .isPrintConsole(BuildConfig.LogIsPrintConsole)//是否输出到控制台
                .saveLog(true)//是否保存log
                .setSaveLevel(ILogger.Level.Debug)//log生效级别
                .isDebugVersion(BuildConfig.DEBUG)//初始化日志级别,当前是什么版本
                .build(LogConfig.Builder.BuildMode.Android);//选择使用哪种初始化模式
        LogUtil.d(TAG, "init log success!");
    }

    /**
     * 使用http 需初始后才能使用
     */
    private void initHttpCreator() {
        HttpManager.getInstance(getApplicationContext()).setOpenMonitor(false);
        // The listener builds a new AppInfo on every call, reading the encryption switch, grey
        // flag, RSA key and version from AppInfoImpl at that moment. Later changes there therefore
        // show up in the next call rather than being fixed at startup.
        HttpManager.getInstance(getApplicationContext()).setOnGetAppInfoListener(new OnGetAppInfoListener() {
            @Override
            public AppInfo getAppInfo() {
                AppInfoImpl appInfoManager = AppInfoImpl.getDefaultInstance(getApplicationContext());
                AppInfo appInfo = new AppInfo();
                appInfo.setEncSwitch(appInfoManager.getEncSwitch());
                appInfo.setGrey(appInfoManager.getGrey());
                appInfo.setRsaPublicKey(appInfoManager.getRsaPublicKey());
                appInfo.setVersion(appInfoManager.getVersion());
                return appInfo;
            }
        });
        LogUtil.d(TAG, "init http success!");
    }
}
