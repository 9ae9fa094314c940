/*
 * Collects the string and int constants shared across the app-update code: package names, intent
 * actions and extra keys, content-provider column names, and numeric codes for actions, download
 * and network modes, download and local states, user app statuses and feature switches. Values are
 * grouped into nested interfaces and referenced as CommonConstants.Group.NAME. The same number can
 * mean different things in different groups; for instance, 1 is Action.INSTALL, DownloadMode.FULL
 * and LocalAction.DOWNLOAD.
 */
package com.brirevan.common;

public interface CommonConstants {
    String APP_UPDATE = "com.brirevan.appupdate";
    /**
     * systemapp的包名
     */
    String SYSTEM_APP = "com.brirevan.systemapp.";
    String LAUNCHER = "com.brirevan.i3launcher";

    interface Action {
        /** 安装 */
        int INSTALL = 1;
        /** 更新 */
        int UPDATE = 2;
        /** 卸载 */
        int UNINSTALL = 3;
    }

    interface DownloadMode {
        /** 全量 */
        int FULL = 1;
        /** 增量 */
        int DIFF = 2;
    }

    interface NetworkMode {
        /** wifi */
        int WIFI = 1;
        /** mobile */
        int MOBILE = 2;
    }

    interface RequestAction {
        /** 请求新建下载任务 */
        int DOWNLOAD = 1;

        /** 请求暂停下载任务 */
        int PAUSE = 2;

        /** 取消安装 */
        int CANCEL = 3;
    }

    /**
     * Numbering starts at 0 here, so an int left at its default value matches PREPARE_DOWNLOAD.
     */
    interface AppDownloadStatus {
        int PREPARE_DOWNLOAD = 0;
        int IS_DOWNLOADING = 1;
        int IS_INSTALLING = 2;
        int IS_PAUSING = 3;
    }

    interface LocalAction {
        /**
         * Codes are not contiguous, since 5 is unused, so a switch or array keyed on these values
         * must not assume a dense 0 to 9 range.
         */
        int PENDING = 0;
        /** 下载 */
        int DOWNLOAD = 1;
        /** 安装的操作类型 */
        int INSTALL = 2;
        /** 卸载 */
        int UNINSTALL = 3;
        /** 暂停 */
        int PAUSE = 4;
        /** 回滚 */
        int ROLL_BACK = 6;
        /** 失败 */
        int FAIL = 7;
        /** 用户取消下载 */
        int USER_PAUSE = 8;
        /** 成功 */
        int SUCCESS = 9;
    }

    interface AppUpdateProvider {
        String PROVIDER_CONTENT = "content://" + CommonConstants.APP_UPDATE + "/status/";
        String COLUMN_PROGRESS = "progress";
        String COLUMN_NAME = "name";
        String COLUMN_PACKAGE_NAME = "packageName";
        String COLUMN_ICON = "icon";
        String COLUMN_LOCAL_ACTION = "localAction";
        String COLUMN_NET_MODE = "netWorkMode";
        String COLUMN_SERVICE_ACTION = "serviceAction";
    }

     interface AppDownloadChange {
         String PROGRESS_CHANGE_ACTION = "com.brirevan.app.download.status";
    }

    interface ActionKey {
        String ACTION_KEY_PACKAGE = "package";
        String ACTION_KEY_PROGRESS = "progress";
        String ACTION_KEY_STATUS = "status";
        String ACTION_KEY_NAME = "appName";
    }

    interface AppReceiver {
        String REQUEST_DOWNLOAD = "com.brirevan.action.receiver.REQUEST_DOWNLOAD";
        String NEW_APP_DOWNLOAD = "com.brirevan.appupdate.intent.action.NEW_APP_DOWNLOAD";
        String NEW_APP_DOWNLOAD_CANCEL = "com.brirevan.appupdate.intent.action.NEW_APP_DOWNLOAD_CANCEL";
        String WEB_APP_ADDED = "com.brirevan.appupdate.intent.action.WEB_APP_ADDED";
        String WEB_APP_REMOVED = "com.brirevan.appupdate.intent.action.WEB_APP_REMOVED";
        String WEB_APP_CHANGED = "com.brirevan.appupdate.intent.action.WEB_APP_CHANGED";
        String APP_STORE = "com.brirevan.action.intent.APP_STORE";
    }

    interface AppReceiverExtra {
        String PACKAGE_SCHEME = "package";
        String DOWNLOAD_REQUEST = "downloadRequest";
        String VERSION_CODE = "versionCode";
        String NETWORK_MODE = "networkMode";
        String URL = "url";
        String NAME = "name";
        String CONTENT = "content";
    }

    interface UserAppStatus {
        /** 安装过程中出现的状态值 */
        int LOADING = 255 << 8;

        /** 1 "卸载" */
        int APP_UNINSTALL = 1;

        /** 2 "准备安装" */
        int APP_PREPARE_INSTALL = 2;

        /** 3 "已安装" */
        int APP_INSTALLED = 3;

        /** 4 "安装失败" */
        int APP_INSTALL_FAIL = 4;

        /** 5 "未更新" */
        int APP_UN_UPDATE = 5;

        /** 6 "准备更新" */
        int APP_PREPARE_UPDATE = 6;

        /** 7 "已更新" */
        int APP_UPDATED = 7;

        /** 8 "更新失败" */
        int APP_UPDATE_FAIL = 8;

        /** 9 "不可卸载" */
        int APP_NOT_UNINSTALL = 9;

        /** 10 "准备卸载" */
        int APP_PREPARE_UNINSTALL = 10;

        /** 11 "正在卸载" */
        int APP_UNINSTALL_COMPLETE = 11;

        /** 12 "卸载失败" */
        int APP_UNINSTALL_FAIL = 12;

        /** 13 "存储空间不足,安装失败" */
        int INSTALL_FAIL_NOT_ENOUGH_SPACE = 13;

        /** 14 "存储空间不足,更新失败" */
        int UPDATE_FAIL_NOT_ENOUGH_SPACE = 14;
    }

    interface ModuleSwitch {
        /** 应用管控模块编号 */
        int MODULE_SWITCH_AUTHORITY_MANAGE = 2453;

        /** 支持系统应用自升级开关 */
        int MODULE_SWITCH_SELF_INSTALL = 235;
    }

    interface SwitchNumber {
        int CONTROL_TYPE_H5 = 2;
        /**
         * IS_IN_LOCAL_TASK and IS_FROM_LOCAL share the value 1, so the two cannot be told apart by
         * value alone.
         */
        int IS_IN_LOCAL_TASK = 1;
        int IS_FROM_LOCAL = 1;
    }

    interface IconParameter {
        int ICON_WIDTH = 200;
        int ICON_HEIGHT = 200;
    }


}
