/*
 * Keeps a process-wide map of active download requests, keyed by download id, and decides whether
 * each new request may start. addRequest admits a request only if the network type fits, no
 * same-id download is queued or running, and free storage covers the queue plus the new file with
 * 20 MB spare. An admitted request gets status QUEUED and a sequence number, and a
 * DownloadRunnable is submitted for it to the concurrent or serial executor. pause, resume, cancel
 * and network changes then act on the mapped request. The library shuts down once the map becomes
 * empty.
 */
package com.brirevan.downloadlib.request;

import com.brirevan.downloadlib.Download;
import com.brirevan.downloadlib.DownloadMode;
import com.brirevan.downloadlib.NetworkType;
import com.brirevan.downloadlib.Status;
import com.brirevan.downloadlib.data.DownloadModel;
import com.brirevan.downloadlib.executor.Core;
import com.brirevan.downloadlib.internal.ComponentHolder;
import com.brirevan.downloadlib.internal.DownloadRunnable;
import com.brirevan.downloadlib.util.NetUtil;
import com.brirevan.downloadlib.util.Utils;
import com.brirevan.log.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列
 */
public class DownloadRequestQueue {

    /**
     * Created lazily by getInstance and set back to null by downloadRequestQueueClear. After that,
     * the next getInstance builds a fresh queue with an empty map and a sequence that restarts at
     * 1.
     */
    private static DownloadRequestQueue instance;

    /**
     * Holds each request from admission until finish or cancel removes it. A later request with
     * the same id overwrites the entry. ConcurrentHashMap lets several threads add, remove and
     * iterate without a shared lock.
     */
    private final Map<Integer, DownloadRequest> currentRequestMap = new ConcurrentHashMap<>();

    /**
     * incrementAndGet makes the first sequence number 1, then 2, 3 and so on, unique within one
     * queue instance.
     */
    private final AtomicInteger sequenceGenerator = new AtomicInteger();


    private DownloadRequestQueue() {
    }

    /**
     * Checks instance both outside and inside the class lock, so two threads calling at once still
     * build only one queue.
     */
    public static DownloadRequestQueue getInstance() {
        if (instance == null) {
            synchronized (DownloadRequestQueue.class) {
                if (instance == null) {
                    instance = new DownloadRequestQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Only forces the singleton into existence and logs; it sets no other state.
     */
    public static void initialize() {
        getInstance();
        LogUtil.d("downloadlib_tag", "downloadRequestQueue init");
    }

    /**
     * 添加请求
     *
     */
    public void addRequest(DownloadRequest downloadRequest) {
        //网络类型符合、未在下载且空间足够时加入队列
        if (conformsNetworkType(downloadRequest) && isDownloading(downloadRequest) && memoryJudge(downloadRequest)) {
            // All three checks have passed here. The entry goes into the map first, so memoryJudge
            // counts this file's size for later admissions. The sequence number is set before the
            // runnable is built because DownloadRunnable copies it in its constructor.
            currentRequestMap.put(downloadRequest.getDownloadId(), downloadRequest);
            downloadRequest.setStatus(Status.QUEUED);
            downloadRequest.setSequenceNumber(getSequenceNumber());
            //如果并行下载
            if (downloadRequest.getDownloadMode() == DownloadMode.CONCURRENT_MODE) {
                Future future;
                // Concurrent requests go to the executor from forDownloadTasks, and serial ones
                // below go to forSerialDownloadTasks. In both cases the returned Future is stored
                // on the request.
                future = Core.getInstance()
                        .getExecutorSupplier()
                        .forDownloadTasks()
                        .submit(new DownloadRunnable(downloadRequest));
                downloadRequest.setFuture(future);
            } else if (downloadRequest.getDownloadMode() == DownloadMode.SERIAL_MODE) {
                Future future;
                future = Core.getInstance()
                        .getExecutorSupplier()
                        .forSerialDownloadTasks()
                        .submit(new DownloadRunnable(downloadRequest));
                downloadRequest.setFuture(future);
            }
        } else {
            LogUtil.d("downloadlib_tag",
                    "downloadRequestQueue add fail : downloadId = " +
                            downloadRequest.getDownloadId() +
                            " , fileName = " + downloadRequest.getFileName());
            // A rejected request is never put in the map, so pause, resume, cancel and getStatus
            // will not find it by its id.
            downloadRequest.addTaskFail();
        }
    }
    /**
     * 请求完成后从当前队列移除
     */
    public void finish(DownloadRequest downloadRequest) {
        // Removes the entry by id only; an unknown id is ignored. Unlike cancel, it does not call
        // closeDownloadLib.
        currentRequestMap.remove(downloadRequest.getDownloadId());
    }
    /**
     * 暂停下载
     */
    public void pause(int downloadId) {
        DownloadRequest downloadRequest = currentRequestMap.get(downloadId);
        if (downloadRequest != null) {
            LogUtil.d("downloadlib_tag", "pasue download , downloadId = " +
                    downloadId + " , fileName = "
                    + downloadRequest.getFileName());
            // Only the status changes. The entry stays in the map and its Future is not touched
            // here, so resume can find the request again.
            downloadRequest.setStatus(Status.PAUSED);
        }
    }
    /**
     * 继续下载
     */
    public void resume(int downloadId) {
        DownloadRequest downloadRequest = currentRequestMap.get(downloadId);
        // isDownloading is not consulted, because the request is already mapped under its own id.
        // memoryJudge sees the request in the map, and when its status is PAUSED its own share
        // comes from its DB record. A new DownloadRunnable replaces the stored Future, while the
        // sequence number from addRequest is kept.
        if (downloadRequest != null && conformsNetworkType(downloadRequest) &&memoryJudge(downloadRequest)) {
            downloadRequest.setStatus(Status.QUEUED);
            if (downloadRequest.getDownloadMode() == DownloadMode.CONCURRENT_MODE) {
                Future future;
                future = Core.getInstance()
                        .getExecutorSupplier()
                        .forDownloadTasks()
                        .submit(new DownloadRunnable(downloadRequest));
                downloadRequest.setFuture(future);
            } else if (downloadRequest.getDownloadMode() == DownloadMode.SERIAL_MODE) {
                Future future;
                future = Core.getInstance()
                        .getExecutorSupplier()
                        .forSerialDownloadTasks()
                        .submit(new DownloadRunnable(downloadRequest));
                downloadRequest.setFuture(future);
            }
            LogUtil.d("downloadlib_tag", "resumeDownload , downloadId = " +
                    downloadId + " , fileName = "
                    + downloadRequest.getFileName());
        } else if (downloadRequest != null) {
            LogUtil.d("downloadlib_tag",
                    "resumeDownload fail , downloadId = " +
                            downloadId + " , fileName = "
                            + downloadRequest.getFileName());
        }
    }
    /**
     * 取消下载
     */
    public void cancel(int downloadId) {
        DownloadRequest downloadRequest = currentRequestMap.get(downloadId);
        if (downloadRequest != null) {
            LogUtil.d("downloadlib_tag", "cancel download , downloadId = " +
                    downloadId + " , fileName = "
                    + downloadRequest.getFileName());
        } else {
            LogUtil.d("downloadlib_tag", "cancel download , downloadId = null! ");
        }
        // Also called for an unknown id, so a cancel with no match still lets closeDownloadLib
        // shut the library down when the map is empty.
        cancelAndRemoveFromMap(downloadRequest);
    }
    /**
     * 取消所有下载
     */
    public void cancelAll() {
        // ConcurrentHashMap's weakly consistent iterator allows removal during the loop. Each
        // removal runs closeDownloadLib, so shutdown follows the last entry. An empty map runs no
        // iteration, so nothing is shut down.
        for (Map.Entry<Integer, DownloadRequest> currentRequestMapEntry : currentRequestMap.entrySet()) {
            DownloadRequest request = currentRequestMapEntry.getValue();
            cancelAndRemoveFromMap(request);
        }
    }

    /**
     * 返回当前下载状态
     *
     */
    public Status getStatus(int downloadId) {
        // Ids never admitted, or already removed by finish or cancel, report UNKNOWN rather than a
        // final state.
        DownloadRequest downloadRequest = currentRequestMap.get(downloadId);
        if (downloadRequest != null) {
            LogUtil.d("downloadlib_tag",
                    "getStatus ：downloadId = " +
                            downloadId + " , Status = "
                            + downloadRequest.getStatus());
            return downloadRequest.getStatus();
        }
        return Status.UNKNOWN;
    }

    /**
     * 取消并从队列中删除
     *
     */
    private void cancelAndRemoveFromMap(DownloadRequest downloadRequest) {
        if (downloadRequest != null) {
            downloadRequest.cancel();
            LogUtil.d("downloadlib_tag",
                    "cancelAndRemoveFromMap , downlaodId = "
                            + downloadRequest.getDownloadId());
            currentRequestMap.remove(downloadRequest.getDownloadId());
        }
        closeDownloadLib();
    }

    private int getSequenceNumber() {
        return sequenceGenerator.incrementAndGet();
    }

    /**
     * 下载网络判断
     */
    private Boolean conformsNetworkType(DownloadRequest downloadRequest) {
        Boolean conformsNetworkType = false;
        // NetUtil makes the decision from the request's network type and the context held by
        // ComponentHolder; a false result only adds a log line.
        conformsNetworkType = NetUtil.isConformsNetworkType(downloadRequest.getNetworkType(),
                ComponentHolder.getInstance().getDownloadContext());
        if (!conformsNetworkType) {
            LogUtil.d("downloadlib_tag", "conformsNetworkType = " + conformsNetworkType);
        }
        return conformsNetworkType;
    }

    /**
     * 判定正在下载
     */
    private Boolean isDownloading(DownloadRequest downloadRequest) {
        // Returns true when the request may start. Only a same-id entry in the map can block it. A
        // mapped entry with no DB record counts as queued and blocks it, and a DB status of
        // "running" also blocks it. Any other DB status, such as a pause, lets the request be
        // added again, overwriting its map entry.
        Boolean neverDownload = true;
        for (Map.Entry<Integer, DownloadRequest> request : currentRequestMap.entrySet()) {
            if (request.getValue().getDownloadId() == downloadRequest.getDownloadId()) {
                DownloadModel downloadModel = ComponentHolder
                        .getInstance().getDbHelper().find(downloadRequest.getDownloadId());
                if (downloadModel != null) {
                    if(downloadModel.getRunningStatus().equals("running")){
                        neverDownload = false;
                        LogUtil.d("downloadlib_tag", " same download running , downloadId = " + request.getValue().getDownloadId());
                    }else {
                        LogUtil.d("downloadlib_tag", "same download pause");
                    }
                } else {
                    neverDownload = false;
                    LogUtil.d("downloadlib_tag", "same download queue , downloadId = " + request.getValue().getDownloadId());
                }
            }
        }
        if (!neverDownload) {
            LogUtil.d("downloadlib_tag", "downloadRequest  neverDownload = " + neverDownload);
        }
        return neverDownload;
    }

    /**
     * 判断剩余空间是否足够
     * 队列中的请求：累加文件大小，已暂停的减去总字节数，其余减去已下载字节数
     *
     */
    private Boolean memoryJudge(DownloadRequest downloadRequest) {
        Boolean memoryJudge = true;
        long totalNeed = 0;
        long fileNeedMemory = 0;
        // 300MB
        if (Utils.getMemorySize() < 314572800L || downloadRequest.getFileSize() > 314572800L) {
            // Outside this branch, that is with at least 300 MB free and a file of at most 300 MB,
            // both sums stay 0 and only the 20 MB margin is checked. Inside it, a mapped 100 MB
            // request whose DB record shows 40 MB downloaded and not paused adds 60 MB. A paused
            // one whose total bytes equal its file size adds 0, and one with no DB record adds its
            // full size.
            for (Map.Entry<Integer, DownloadRequest> request : currentRequestMap.entrySet()) {
                totalNeed += request.getValue().getFileSize();
                DownloadModel downloadModel = ComponentHolder
                        .getInstance().getDbHelper().find(request.getValue().getDownloadId());
                if (downloadModel != null) {
                    if (downloadModel.getRunningStatus().equals("pause")) {
                        totalNeed -= downloadModel.getTotalBytes();
                    } else {
                        totalNeed -= downloadModel.getDownloadedBytes();
                    }
                }
            }
            // A null status leaves fileNeed at 0. On resume the request is already in the map, so
            // its size is also counted in totalNeed. A PAUSED request whose DB status is not
            // "pause" adds nothing here.
            if (downloadRequest.getStatus() != null) {
                // addRequest calls this before it sets QUEUED, so a fresh request's own size
                // counts only if it already carries a status.
                if (downloadRequest.getStatus() == Status.PAUSED) {
                    DownloadModel downloadModel = ComponentHolder
                            .getInstance().getDbHelper().find(downloadRequest.getDownloadId());
                    if (downloadModel != null) {
                        if(downloadModel.getRunningStatus().equals("pause")){
                            fileNeedMemory = downloadModel.getTotalBytes() - downloadModel.getDownloadedBytes();
                        }
                    } else {
                        fileNeedMemory = downloadRequest.getFileSize();
                    }
                } else {
                    fileNeedMemory = downloadRequest.getFileSize();
                }
            }
        }
        // 额外保留 20MB
        if (Utils.getMemorySize() > fileNeedMemory + totalNeed + 20971520L) {
            // Example: with 200 MB free, a queue need of 60 MB and a new 50 MB file, 50 + 60 + 20
            // = 130 MB is below 200 MB, so the request passes; with 120 MB free it would fail.
            // Utils.getMemorySize is read separately here and in the log, so the values may
            // differ.
            memoryJudge = true;
        } else {
            memoryJudge = false;
        }
        if (!memoryJudge) {
            LogUtil.d("downloadlib_tag",
                    " queueNeed = " + totalNeed +
                            " , fileNeed = " + fileNeedMemory +
                            " , systemFreeMemory = " + Utils.getMemorySize() +
                            " , memoryJudge = " + memoryJudge);
        }
        return memoryJudge;
    }

    /**
     * 网络方式变更
     * 切换到类型 1 时暂停只允许类型 2 网络的下载
     *
     */
    public void deliverNetworkTypeChanged(int networkType) {
        switch (networkType) {
            case 0:
                break;
            case 1:
                // Only type 1 acts. Each NETWORK_ONLY_WIFI request in the map is marked PAUSED
                // both on the request and in the DB, as "pause", which isDownloading and
                // memoryJudge later read. Types 0 and 2 change nothing, so no request is resumed
                // here.
                for (Map.Entry<Integer, DownloadRequest> request : currentRequestMap.entrySet()) {
                    if (request.getValue().getNetworkType() == NetworkType.NETWORK_ONLY_WIFI) {
                        request.getValue().setStatus(Status.PAUSED);
                        ComponentHolder
                                .getInstance().getDbHelper().updateDownloadStatus(request.getValue().getDownloadId(), "pause");
                        LogUtil.d("downloadlib_tag",
                                "psuse onlyWifi download : DownloadId = " +
                                        request.getValue().getDownloadId());
                    }
                }
                break;
            case 2:
                break;
            default:
                LogUtil.d("downloadlib_tag", "monitor networkType error");
                break;
        }
    }

    /**
     * 当前队列为空时关闭下载库
     */
    public void closeDownloadLib() {
        // Called after every DownloadRunnable and after every cancel; a non-empty map leaves the
        // library running.
        if (currentRequestMap.size() == 0) {
            Download.shutDown();
        }
    }

    public void downloadRequestQueueClear() {
        // Only drops the static reference; this instance's map is not cleared, and the next
        // getInstance creates a new queue.
        instance = null;
    }
}
