/*
 * Collects app-wide constants as fields of an interface and its nested interfaces, so every value
 * is implicitly public static final and can be read without an instance.
 */
package com.brirevan.watchappstore.constant;

/**
 * @desc 常量
 */

public interface StoreConstants {

    /**打印日志TAG前缀*/
    String TAG                              = "AppStore_Tag_";

    /**不需要授权*/
    String NOT_NEED_ALLOW                   = "2";

    /**
     * 是否允许下载开关
     */
    int ALLOW_DOWNLOAD_SWITCH               = 0x000002;

    /**
     * APP里的行为对应的错误码
     */
    interface Behavior {
        /**
         * These result codes match the status values documented on BehaviorEvent's install and
         * update events, where 1 to 5 are listed; 6 and 7 extend that range.
         */
        int INSTALL_SUCCESS         = 1;
        int PARENT_FORBID          = 2;
        int VERSION_LOWER          = 3;
        int SPACE_NOT_ENOUGH        = 4;
        int NET_UNUSABLE            = 5;
        int REQUEST_ERROR           = 6;
        int LOW_LEVEL_ERROR         = 7;
    }

    /**
     * 分类
     */
    interface CLASSIFY {
        /**下载管理*/
        int DOWNLOAD_MANAGE         = -10;
        /**推荐☞最新*/
        int RECOMMENDED             = -1;
        /**更新*/
        int UPDATE                  = -2;
        /**卸载*/
        int UNINSTALL               = -3;
    }

    /**
     * 特殊字符
     */
    interface CHARACTER {
        /**
         * HTML paragraph and line-break tags, kept as plain String literals.
         */
        String PARAGRAPH_START      = "<p>";
        String PARAGRAPH_END        = "</p>";
        String NEWLINE              = "<br/>";
    }

    /**
     * 按钮的状态
     */
    interface ButtonStatus {
        /** 卸载 */
        int UNINSTALL                   = 0;
        /** 安装 */
        int INSTALL                     = 1;
        /** 更新 */
        int UPDATE                      = 2;
        /** 准备开始安装 */
        int PREPARE_INSTALL             = 3;
        /** 准备开始更新 */
        int PREPARE_UPDATE              = 4;
        /** 正在安装*/
        int INSTALL_LOADING             = 5;
        /** 正在更新 */
        int UPDATE_LOADING              = 6;
        /** 正在卸载 */
        int UNINSTALL_LOADING           = 7;

    }

    interface COMMENTTYPE {

        /**
         * Only one comment type value is defined here, and it is held as a String rather than an
         * int like the other codes.
         */
        String OTHER = "6";
    }

    /**
     * 投诉
     */
    interface COMMENT {
        /** 手表 */
        int WATCH = 0;
        /** APP*/
        int APP = 1;
    }
}
