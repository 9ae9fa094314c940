/*
 * Single callback, without arguments, signalling that a download was cancelled.
 */
package com.brirevan.downloadlib.listener;

public interface OnCancelListener {

    void onCancel();
}
