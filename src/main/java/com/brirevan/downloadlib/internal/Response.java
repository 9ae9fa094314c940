/*
 * Result of DownloadTask.run: each return there sets exactly one of error, successful, paused or
 * cancelled, and the caller branches on whichever is set; a thrown exception produces no Response
 * at all.
 */
package com.brirevan.downloadlib.internal;

/**
 * How one run of a download ended.
 */
public class Response {

    /**
     * Null unless the run ended on an error reply from the server.
     */
    private Error error;
    private boolean successful;
    private boolean paused;
    private boolean cancelled;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
