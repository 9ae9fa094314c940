package com.brirevan.downloadlib;

import android.content.Context;

import com.brirevan.downloadlib.config.DownloadConfig;
import com.brirevan.downloadlib.executor.Core;
import com.brirevan.downloadlib.internal.ComponentHolder;
import com.brirevan.downloadlib.request.DownloadRequestBuilder;
import com.brirevan.downloadlib.request.DownloadRequestQueue;
import com.brirevan.downloadlib.service.NetworkServiceManager;
import com.brirevan.downloadlib.util.DataUtil;
import com.brirevan.log.LogUtil;

public class Download {

    /**
     * Gates pause, resume, cancel, cancelAll and getStatus. Only download() sets it and only
     * shutDown() clears it.
     */
    private static volatile Boolean isDownloadLibEnabled = false;

    private Download() {
    }

    public static void initialize(Context context) {
        initialize(context, DownloadConfig.newBuilder().build());
    }

    /**
     * This does not set isDownloadLibEnabled. Calling it alone leaves the control methods below
     * inactive until download() runs.
     */
    public static void initialize(Context context, DownloadConfig downloadConfig) {
        LogUtil.d("downloadlib_tag", "downloadlib init start");
        ComponentHolder.getInstance().init(context, downloadConfig);
        DownloadRequestQueue.initialize();
        NetworkServiceManager.beginNetworkTypeMonitor(context);
    }

    /**
     * The method will be called to clean unwanted models and unwanted resources.
     */
    public static void cleanUp(int days) {
        DataUtil.deleteUnwantedModelsAndTempFiles(days);
    }


    /**
     * Method to make the download request
     *
     * @param url      the url on which the request is to be made
     * @param dirPath  the directory path where the file will be stored
     * @param fileName the file name with which the file will be stored
     */
    public static DownloadRequestBuilder download(Context context, String url, String dirPath, String fileName) {
        return download(context, url, dirPath, fileName, 0);
    }

    /**
     * The four-argument overload passes 0 as fileSize. The first call initializes with the default
     * config. It uses the application context so no shorter-lived context is held. Later calls
     * skip initialization until shutDown clears the flag.
     */
    public static synchronized DownloadRequestBuilder download(Context context, String url, String dirPath, String fileName, long fileSize) {
        if (!isDownloadLibEnabled) {
            //懒加载
            Download.initialize(context.getApplicationContext());
            isDownloadLibEnabled = true;
        }
        return new DownloadRequestBuilder(url, dirPath, fileName, fileSize);
    }

    /**
     * The method to pause the request
     *
     * @param downloadId the downloadId of that particular request returned in DownloadRequestBuilder
     */
    public static void pause(int downloadId) {
        // Before the first download() call, or after shutDown(), these control methods only log
        // and do nothing.
        if (isDownloadLibEnabled) {
            DownloadRequestQueue.getInstance().pause(downloadId);
        } else {
            LogUtil.d("downloadlib_tag", "psuseDownload but downloadlib close");
        }
    }

    /**
     * The method to resume the request
     *
     * @param downloadId the downloadId of that particular request returned in DownloadRequestBuilder
     */
    public static void resume(int downloadId) {
        if (isDownloadLibEnabled) {
            DownloadRequestQueue.getInstance().resume(downloadId);
        } else {
            LogUtil.d("downloadlib_tag", "resumeDownload but downloadlib close");
        }
    }

    /**
     * The method to cancel the request
     *
     * @param downloadId the downloadId of that particular request returned in DownloadRequestBuilder
     */
    public static void cancel(int downloadId) {
        if (isDownloadLibEnabled) {
            DownloadRequestQueue.getInstance().cancel(downloadId);
        } else {
            LogUtil.d("downloadlib_tag", "cancel but downloadlib close");
        }
    }

    /**
     * The method to cancel all the download request of the library
     */
    public static void cancelAll() {
        if (isDownloadLibEnabled) {
            DownloadRequestQueue.getInstance().cancelAll();
        } else {
            LogUtil.d("downloadlib_tag", "cancelAll but downloadlib close");
        }
    }

    /**
     * The method to get the current status of the download request
     *
     * @param downloadId the downloadId of that particular request returned in DownloadRequestBuilder
     * @return the status of the request
     */
    public static Status getStatus(int downloadId) {
        // Callers get null here rather than UNKNOWN while the library is not enabled.
        if (isDownloadLibEnabled) {
            return DownloadRequestQueue.getInstance().getStatus(downloadId);
        } else {
            LogUtil.d("downloadlib_tag", "getStatus but downloadlib close");
        }
        return null;
    }

    /**
     * Does nothing if not enabled. Clearing the flag makes the next download() initialize
     * everything again.
     */
    public static synchronized void shutDown() {
        if (isDownloadLibEnabled) {
            isDownloadLibEnabled = false;
            Core.shutDown();
            DownloadRequestQueue.getInstance().downloadRequestQueueClear();
            ComponentHolder.getInstance().componentHolderClear();
            NetworkServiceManager.stopNetworkTypeMonitor();
            LogUtil.d("downloadlib_tag", "downloadlib close");
        }
    }
}
