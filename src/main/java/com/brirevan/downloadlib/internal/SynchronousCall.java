package com.brirevan.downloadlib.internal;

import com.brirevan.downloadlib.request.DownloadRequest;

import java.io.IOException;

public class SynchronousCall {

    public final DownloadRequest request;

    public SynchronousCall(DownloadRequest request) {
        this.request = request;
    }

    /**
     * Runs the download on the calling thread. An IOException is only printed, and the caller gets
     * the new Response() created above.
     */
    public Response exxcute(){
        Response response = new Response();
        DownloadTask downloadTask = DownloadTask.create(request);
        try {
            response = downloadTask.run();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
