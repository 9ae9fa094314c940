/*
 * Deletes a file or a whole folder tree depth-first, removing children before their parent.
 */
package com.brirevan.utils.storage;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the folder with all it holds; true when nothing of it is left.
     */
    public static boolean deleteDir(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Child results are ignored. A path that never existed also counts as deleted.
        return file.delete() || !file.exists();
    }
}
