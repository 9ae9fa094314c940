/*
 * Groups the app's shared constants into nested interfaces: log tags, timer lengths, bundle keys
 * and action types, the database name, and numeric state and request codes. It also holds
 * package-name filters and lists, and system-app package names. Interface fields are implicitly
 * public, static and final.
 */
package com.brirevan.appupdate.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Constants {
    String TAG = "App_Update_";
    String POWER_TAG = "PwrHisrorian App_Update_";
    /**
     * 60 * 1000 gives 60000 and REMOTE_TIME gives 30 * 60 * 1000 = 1800000; both are longs, and
     * the factors are small enough that the int multiplication does not overflow before widening.
     */
    long PLUGIN_REMOTE_TIME = 60 * 1000;
    long REMOTE_TIME = 30 * 60 * 1000;
    String NOT_REPORT = "com.brirevan.install.NOT_REPORT";

    interface Bundle {

        /**
         * The value stored under KEY_TYPE is one of the TYPE_ strings below; REQUEST_CONTENT and
         * PACKAGE_NAME are separate keys.
         */
        String KEY_TYPE = "actionType";

        String REQUEST_CONTENT = "downloadRequest";

        /**
         * 触发一次升级
         */
        String TYPE_START_SYSTEM = "startSystem";

        /**
         * 触发一次升级
         */
        String TYPE_START = "start";

        /**
         * 从本地触发一次升级
         */
        String TYPE_START_FROM_LOCAL = "startFromLocal";

        /**
         * 下载下一个
         */
        String TYPE_NEXT_TASK = "nextTask";

        /**
         * 停止下载
         */
        String TYPE_STOP= "stop";

        /**
         * 测试
         */
        String TYPE_TEST= "test";

        /**
         * 包名
         */
        String PACKAGE_NAME = "packageName";
    }

    interface Database {
        String NAME = "updateApp.db";
    }

    /**
     * Codes are distinct ints but not in declaration order: ROLL_BACK is 6, FAIL is 7 and no code
     * is 5, so compare by equality, not by position.
     */
    interface LocalAction {
        int PENDING = 0;
        int DOWNLOAD = 1;
        int INSTALL = 2;
        int UNINSTALL = 3;
        int PAUSE = 4;
        int FAIL = 7;
        int ROLL_BACK = 6;
        int USER_PAUSE = 8;
        int SUCCESS = 9;
    }

    interface RequestType {
        int NET = 1;
        int LOCAL = 2;
    }

    interface RequestAction {
        int DOWNLOAD = 1;
        int PAUSE = 2;
        int CANCEL = 3;
    }

    interface InstallLauncher {
        String INSTALL_LAUNCHER_ACTION = "com.brirevan.appupdate.action.install.launcher";
        String INSTALL_SUCCEEDED = "INSTALL_SUCCEEDED";
    }

    /**
     * Both prefixes end in a dot, so a startsWith test on them matches only packages under that
     * exact segment.
     */
    interface FilterApp {
        String QUALCOMM = "com.qualcomm.";
        String ANDROID = "com.android.";
    }

    interface NormalApp {
        String WEB_VIEW = "com.android.webview";

        String BAIDU = "com.baidu.voicesearch";
        String ALIPAY = "com.eg.android.AlipayGphone";
        String YOUDAO = "com.youdao.leduwatch";
        String YOUDAO_KIDDICT = "com.youdao.kiddict";
        String QQ_MUSIC = "com.tencent.qqmusicwatch";
        String CLOUDMUSIC = "com.netease.xtc.cloudmusic";
        List<String> ONLY_WEB = new ArrayList<>(Arrays.asList(new String[]{WEB_VIEW}));
        List<String> LIST_I13 = new ArrayList<>(Arrays.asList(new String[]{BAIDU, WEB_VIEW, ALIPAY, CLOUDMUSIC}));
        List<String> LIST_I18 = new ArrayList<>(Arrays.asList(new String[]{BAIDU, ALIPAY, QQ_MUSIC}));
        List<String> LIST_I20 = new ArrayList<>(Arrays.asList(new String[]{BAIDU}));

    }

    interface SystemApp {
        String SYSTEM_APP_PACKAGE_I11 = "com.brirevan.systemapp.i11";
        String SYSTEM_APP_PACKAGE_I12 = "com.brirevan.systemapp.i12";
        String SYSTEM_APP_PACKAGE_I13 = "com.brirevan.systemapp.i13";
        int BASE_VERSION = 25619;
    }
}
