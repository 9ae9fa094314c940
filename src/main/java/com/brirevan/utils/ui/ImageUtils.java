/*
 * Writes a bitmap to a file in the requested format and creates any missing parent folders first.
 */
package com.brirevan.utils.ui;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the bitmap to the path in the given format; false when it could not.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // A recycled bitmap cannot be compressed, so it is refused before any file is touched.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 gives the least loss for lossy formats. try-with-resources closes the
            // stream on both success and failure.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
