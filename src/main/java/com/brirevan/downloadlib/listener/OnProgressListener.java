/*
 * Single callback receiving a Progress value as a download advances.
 */
package com.brirevan.downloadlib.listener;

import com.brirevan.downloadlib.Progress;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
