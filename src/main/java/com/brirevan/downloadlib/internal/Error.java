/*
 * Carrier that a failed run puts in its Response; DownloadTask sets serverError together with the
 * HTTP code, and responseCode stays 0 unless it is set.
 */
package com.brirevan.downloadlib.internal;

/**
 * Why a download failed: the connection, or the server's answer (its code).
 */
public class Error {

    private boolean connectionError;
    private boolean serverError;
    /**
     * Only meaningful when serverError is set; DownloadTask stores codes of 400 and above here.
     */
    private int responseCode;

    public boolean isConnectionError() {
        return connectionError;
    }

    public void setConnectionError(boolean connectionError) {
        this.connectionError = connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return "Error{connectionError=" + connectionError + ", serverError=" + serverError
                + ", responseCode=" + responseCode + '}';
    }
}
