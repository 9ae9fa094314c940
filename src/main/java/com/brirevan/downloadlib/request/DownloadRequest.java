/*
 * Carries one download's settings, live counters and listeners between the caller, the queue and
 * the thread running DownloadTask. Settings are fixed at construction, taken from the builder with
 * the config as fallback. Status, downloadedBytes and totalBytes are written both by the download
 * thread and by cancel on another thread, hence volatile. Every deliver method hands the listener
 * call to the main-thread executor, and the ones that end a download pass the request to the
 * queue's finish.
 */
package com.brirevan.downloadlib.request;

import com.brirevan.downloadlib.Priority;
import com.brirevan.downloadlib.Progress;
import com.brirevan.downloadlib.Status;
import com.brirevan.downloadlib.config.DownloadConfig;
import com.brirevan.downloadlib.data.DbHelper;
import com.brirevan.downloadlib.executor.Core;
import com.brirevan.downloadlib.http.HttpClient;
import com.brirevan.downloadlib.internal.ComponentHolder;
import com.brirevan.downloadlib.internal.Error;
import com.brirevan.downloadlib.listener.OnAddTaskFailListener;
import com.brirevan.downloadlib.listener.OnDownloadListener;
import com.brirevan.downloadlib.listener.OnPauseListener;
import com.brirevan.downloadlib.listener.OnProgressListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * One download. Its id follows from the url, folder and file name, so the same download asked for
 * again has the same id and goes on from what it saved. The listeners are called on the main
 * thread.
 */
public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final long fileSize;
    private final Priority priority;
    private final Object tag;
    private final int readTimeout;
    private final int connectTimeout;
    private final String userAgent;
    private final HttpClient httpClient;
    private final Map<String, List<String>> headers;
    private final int networkType;
    private final int downloadMode;
    private final int retryCount;
    private final int downloadId;
    private int sequenceNumber;
    /**
     * Set from outside once the request is submitted; cancel uses it to stop the task.
     */
    private Future future;
    // A request not yet queued is UNKNOWN, as the queue answers for ids it does not hold.
    private volatile Status status = Status.UNKNOWN;
    private volatile long downloadedBytes;
    private volatile long totalBytes;
    /**
     * Listeners are plain fields read on the download thread; each deliver method copies one to a
     * local, so the posted call uses the listener present at that moment.
     */
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private OnPauseListener onPauseListener;
    private OnAddTaskFailListener onAddTaskFailListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        // Falls back to a default config when init was never called or componentHolderClear
        // removed it, so building a request never needs a started library.
        DownloadConfig config = ComponentHolder.getInstance().getConfig();
        if (config == null) {
            config = DownloadConfig.newBuilder().build();
        }
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        fileSize = builder.fileSize;
        priority = builder.priority;
        tag = builder.tag;
        // A builder value of 0 or below means not set, so the config's timeout applies.
        readTimeout = builder.readTimeout > 0 ? builder.readTimeout : config.getReadTimeout();
        connectTimeout = builder.connectTimeout > 0 ? builder.connectTimeout : config.getConnectTimeout();
        userAgent = builder.userAgent != null ? builder.userAgent : config.getUserAgent();
        // The builder offers no client, so every request uses the config's, which DownloadTask
        // clones for each run.
        httpClient = config.getHttpClient();
        // This is the builder's map itself, not a copy, so headers added to the builder after
        // build still reach this request.
        headers = builder.headers;
        networkType = builder.networkType;
        downloadMode = builder.downloadMode;
        retryCount = builder.retryCount;
        // For example, url "u", dirPath "d" and fileName "f" with a "/" separator give the
        // hashCode of "u/d/f", so equal strings always give equal ids.
        downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
        return this;
    }

    public DownloadRequest setOnAddTaskFailListener(OnAddTaskFailListener onAddTaskFailListener) {
        this.onAddTaskFailListener = onAddTaskFailListener;
        return this;
    }

    /**
     * Queues the download; the listener hears how it ends.
     */
    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        // Returns the id computed in the constructor, whatever the queue does with the request.
        DownloadRequestQueue.getInstance().addRequest(this);
        return downloadId;
    }

    public void deliverProgress(final Progress progress) {
        final OnProgressListener listener = onProgressListener;
        if (listener != null && status != Status.CANCELLED) {
            onMainThread(() -> listener.onProgress(progress));
        }
    }

    public void deliverSuccess() {
        // Set before finish and before the listener is posted, so the listener's code already
        // reads COMPLETED.
        status = Status.COMPLETED;
        finish();
        final OnDownloadListener listener = onDownloadListener;
        if (listener != null) {
            onMainThread(listener::onDownloadComplete);
        }
    }

    /**
     * A paused request stays in the queue, so that resume can start it again.
     */
    public void deliverPauseEvent() {
        // Unlike the other deliver methods, this calls no finish and leaves the status as it is.
        final OnPauseListener listener = onPauseListener;
        if (listener != null) {
            onMainThread(listener::onPause);
        }
    }

    public void deliverError(final Error error) {
        // A cancelled request still goes through finish but tells its listener nothing, since
        // cancel already ended it.
        finish();
        final OnDownloadListener listener = onDownloadListener;
        if (listener != null && status != Status.CANCELLED) {
            onMainThread(() -> listener.onError(error));
        }
    }

    /**
     * The queue refused the request; a request of the same id that runs stays in the queue.
     */
    public void addTaskFail() {
        final OnAddTaskFailListener listener = onAddTaskFailListener;
        if (listener != null) {
            onMainThread(listener::onAddTaskFail);
        }
    }

    /**
     * Stops the download, drops what it saved and takes it out of the queue.
     */
    public void cancel() {
        status = Status.CANCELLED;
        if (future != null) {
            // false leaves a running thread uninterrupted; DownloadTask sees CANCELLED after its
            // next write and deletes what it wrote, while a task still waiting never runs its
            // body.
            future.cancel(false);
        }
        DbHelper dbHelper = ComponentHolder.getInstance().getDbHelper();
        // dbHelper is null before init, in which case only the file is removed.
        if (dbHelper != null) {
            dbHelper.remove(downloadId);
        }
        // File.delete returns false on failure and that result is ignored here, so a missing file
        // raises no error.
        new File(dirPath, fileName).delete();
        finish();
    }

    private void finish() {
        DownloadRequestQueue.getInstance().finish(this);
    }

    private static void onMainThread(Runnable runnable) {
        // Uses whichever Core instance is current, so after Core.shutDown this call makes a new
        // one with fresh threads.
        Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(runnable);
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Priority getPriority() {
        return priority;
    }

    public Object getTag() {
        return tag;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
