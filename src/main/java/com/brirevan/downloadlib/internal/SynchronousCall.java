package com.brirevan.downloadlib.internal;

import com.brirevan.downloadlib.request.DownloadRequest;

import java.io.IOException;

public class SynchronousCall {

    public final DownloadRequest request;

    public SynchronousCall(DownloadRequest request) {
        this.request = request;
    }

    /**
     * Runs the download on the calling thread. After an IOException the caller gets a Response
     * that holds a connection error, as the queued download reports it.
     */
    public Response execute(){
        Response response = new Response();
        DownloadTask downloadTask = DownloadTask.create(request);
        try {
            response = downloadTask.run();
        } catch (IOException e) {
            e.printStackTrace();
            Error error = new Error();
            error.setConnectionError(true);
            response.setError(error);
        }
        return response;
    }
}
