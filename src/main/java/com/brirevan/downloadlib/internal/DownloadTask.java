/*
 * Takes one download from its saved row through the HTTP reply to the file: the row and the file
 * decide whether to resume, and the server's code then chooses between appending and starting
 * over. The row is recorded before any byte is written, and the body is then copied while the
 * request's status is checked after every write. The request's downloadedBytes and totalBytes are
 * the live counters that the listeners and the database read.
 */
package com.brirevan.downloadlib.internal;

import com.brirevan.downloadlib.Progress;
import com.brirevan.downloadlib.Status;
import com.brirevan.downloadlib.data.DbHelper;
import com.brirevan.downloadlib.data.DownloadModel;
import com.brirevan.downloadlib.http.HttpClient;
import com.brirevan.downloadlib.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One run of a download: fetches the file into dirPath/fileName, going on from the bytes a
 * partial file already holds, saves its progress in the database and stops when the request is
 * paused or cancelled. A failed connection throws, so that DownloadRunnable retries it.
 */
public class DownloadTask {

    private static final int BUFFER_SIZE = 8192;
    /**
     * Milliseconds between progress writes and callbacks, so a fast stream does not flood the
     * database and the main thread.
     */
    private static final long PROGRESS_INTERVAL = 100;

    private final DownloadRequest request;

    private DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    public static DownloadTask create(DownloadRequest request) {
        return new DownloadTask(request);
    }

    public Response run() throws IOException {
        Response response = new Response();
        // Checked before connecting, so a request cancelled or paused while waiting in the queue
        // opens no connection.
        if (request.getStatus() == Status.CANCELLED) {
            response.setCancelled(true);
            return response;
        }
        if (request.getStatus() == Status.PAUSED) {
            response.setPaused(true);
            return response;
        }
        DbHelper dbHelper = ComponentHolder.getInstance().getDbHelper();
        File file = new File(request.getDirPath(), request.getFileName());
        DownloadModel model = dbHelper.find(request.getDownloadId());
        // Only a partial file of this same download is gone on from.
        boolean resume = model != null && !"completed".equals(model.getRunningStatus())
                && request.getUrl().equals(model.getUrl()) && file.exists();
        // Resuming starts the counter at the partial file's length, which connect then sends as
        // the Range offset.
        request.setDownloadedBytes(resume ? file.length() : 0);

        // The configured client is cloned so each run holds its own connection and closes it in
        // the finally block.
        HttpClient httpClient = request.getHttpClient().clone();
        try {
            httpClient.connect(request);
            int code = httpClient.getResponseCode();
            // Codes of 400 and up end the run with a server error instead of throwing, so they do
            // not take the exception path.
            if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                Error error = new Error();
                error.setServerError(true);
                error.setResponseCode(code);
                response.setError(error);
                return response;
            }
            // Only 206 means the server honoured Range; any other success code resends the whole
            // file, so the counter drops to 0 and the file is opened for overwrite. For example,
            // with 1000 bytes on disk, a 200 reply truncates the file and counting starts from 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                request.setDownloadedBytes(0);
            }
            long length = httpClient.getContentLength();
            // For example, 1000 bytes held and a 206 with Content-Length 4000 gives a total of
            // 5000; with no usable length the request's fileSize is used.
            request.setTotalBytes(length >= 0 ? request.getDownloadedBytes() + length : request.getFileSize());
            long now = System.currentTimeMillis();
            // An existing row, even a completed one, is updated in place, keeping its ETag, folder
            // and file name.
            boolean newRow = model == null;
            if (newRow) {
                model = new DownloadModel();
                model.setId(request.getDownloadId());
                model.setETag(httpClient.getResponseHeader("ETag"));
                model.setDirPath(request.getDirPath());
                model.setFileName(request.getFileName());
            }
            model.setUrl(request.getUrl());
            model.setRunningStatus("running");
            model.setTotalBytes(request.getTotalBytes());
            model.setDownloadedBytes(request.getDownloadedBytes());
            model.setLastModifiedAt(now);
            if (newRow) {
                dbHelper.insert(model);
            } else {
                dbHelper.update(model);
            }
            // Makes the folder on first use; mkdirs does nothing if it already exists.
            file.getParentFile().mkdirs();
            // Starting at 0 makes the first chunk always report progress.
            long lastProgress = 0;
            try (InputStream in = httpClient.getInputStream();
                 FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    request.setDownloadedBytes(request.getDownloadedBytes() + read);
                    // Status is volatile and set from other threads, so it is checked after each
                    // write; a pause or cancel takes effect within one buffer, 8192 bytes at most.
                    if (request.getStatus() == Status.CANCELLED) {
                        // cancel() dropped the file and the row; what this run wrote goes too.
                        file.delete();
                        response.setCancelled(true);
                        return response;
                    }
                    if (request.getStatus() == Status.PAUSED) {
                        // Flushes so the file length matches the saved count, which the next run
                        // resumes from.
                        out.flush();
                        dbHelper.updateProgress(request.getDownloadId(), request.getDownloadedBytes(),
                                System.currentTimeMillis());
                        dbHelper.updateDownloadStatus(request.getDownloadId(), "pause");
                        response.setPaused(true);
                        return response;
                    }
                    now = System.currentTimeMillis();
                    if (now - lastProgress >= PROGRESS_INTERVAL) {
                        lastProgress = now;
                        dbHelper.updateProgress(request.getDownloadId(), request.getDownloadedBytes(), now);
                        request.deliverProgress(new Progress(request.getDownloadedBytes(), request.getTotalBytes()));
                    }
                }
            }
            // Only checked when Content-Length was known; a short body throws, so the run counts
            // as a failed connection. For example, expecting 5000 bytes and the stream ending at
            // 3200 throws "connection closed at 3200 of 5000".
            if (length >= 0 && request.getDownloadedBytes() < request.getTotalBytes()) {
                throw new IOException("connection closed at " + request.getDownloadedBytes()
                        + " of " + request.getTotalBytes());
            }
            // With an unknown length the total may differ from fileSize, so it is set to what
            // arrived, making the last progress read as full.
            request.setTotalBytes(request.getDownloadedBytes());
            request.deliverProgress(new Progress(request.getDownloadedBytes(), request.getTotalBytes()));
            dbHelper.updateProgress(request.getDownloadId(), request.getDownloadedBytes(), System.currentTimeMillis());
            dbHelper.updateDownloadStatus(request.getDownloadId(), "completed");
            response.setSuccessful(true);
            return response;
        } finally {
            // Runs on every path, including the returns from inside the loop and any exception.
            httpClient.close();
        }
    }
}
