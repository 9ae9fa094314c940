/*
 * Reports how many bytes can still be written to the shared external storage.
 */
package com.brirevan.downloadlib.util;

import android.os.Environment;

public class Utils {

    /**
     * Free bytes on the storage where downloads are saved.
     */
    public static long getMemorySize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
