/*
 * Single callback, without arguments, signalling that a download started or resumed.
 */
package com.brirevan.downloadlib.listener;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
