package com.brirevan.appupdate.util;

import com.brirevan.appupdate.data.Constants;
import com.brirevan.appupdate.data.bean.LocalAppInfo;
import com.brirevan.common.CommonConstants;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类：下载相关
 */
public class DownloadUtil {

    private static final String TAG = Constants.TAG + "DownloadUtil";

    /**
     * 获取当前请求的url
     *
     * @param localAppInfo App信息
     * @return  当前请求的url
     */
    public static String getThirdAppCurrentUrl(LocalAppInfo localAppInfo) {
        String urlList;
        // 下载模式 2 为差分下载
        if (localAppInfo.getDownloadMode() == CommonConstants.DownloadMode.DIFF) {
            urlList = localAppInfo.getDiffUrl();
        } else {
            urlList = localAppInfo.getFullUrl();
        }
        LogUtil.d(TAG, "Url Connection = " + urlList);
        if (urlList == null) {
            return null;
        }
        return getUrlFromList(urlList, localAppInfo.getRetryCount());
    }

    /**
     * 从字符串获取当前的url
     * @param content 含有所有url的字符串
     * @param position 当前url的位置
     * @return 指定位置的url
     */
    private static String getUrlFromList(String content, int position) {
        if (content == null) {
            return null;
        }
        // Drops the surrounding brackets of List.toString(), so "[]" holds no URL.
        if (content.length() >= 2) {
            content = content.substring(1,content.length() - 1);
        }
        List<String> list = new ArrayList<>();
        // Example: "[a, b]" becomes "a, b"; position 1 gives "b" and position 2 gives null. The
        // space that List.toString() puts after each comma is trimmed.
        for (String url : content.split(",")) {
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }
}
