/*
 * Single callback signalling that adding a download task failed.
 */
package com.brirevan.downloadlib.listener;

public interface OnAddTaskFailListener {

    void onAddTaskFail();
}
