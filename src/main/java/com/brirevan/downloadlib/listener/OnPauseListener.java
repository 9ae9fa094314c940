/*
 * Single callback, without arguments, signalling that a download was paused.
 */
package com.brirevan.downloadlib.listener;

public interface OnPauseListener {

    void onPause();
}
