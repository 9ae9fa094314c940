/*
 * A process-wide singleton that init must set up before any getter is used, because every path is
 * built on the folders init stores. init creates the app and common folders under external storage
 * and also creates the log and crash folders.
 */
package com.brirevan.utils.storage;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the watch's storage: root/app/name for the app's own folders, and
 * root/common for the config files that all apps share.
 */
public class FolderManager {

    private static final FolderManager INSTANCE = new FolderManager();

    private File rootDir;
    private File appDir;

    public static FolderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two calls to init cannot interleave their field writes. The results of
     * mkdirs are not checked.
     */
    public synchronized void init(String root, String app) {
        rootDir = new File(Environment.getExternalStorageDirectory(), root);
        appDir = new File(rootDir, app);
        appDir.mkdirs();
        new File(rootDir, FileConstants.COMMON).mkdirs();
        // Called only for its side effect of creating the folder. The returned path is discarded.
        getFolderPath(FileConstants.LOG);
        getFolderPath(FileConstants.CRASH);
    }

    public boolean isInit() {
        return appDir != null;
    }

    /**
     * The app's folder of that name, made when absent.
     */
    public String getFolderPath(String name) {
        // Runs mkdirs on every call, which does nothing when the folder already exists.
        File folder = new File(appDir, name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * The domain config that the launcher reads.
     */
    public String getConfigFilePath() {
        return new File(new File(rootDir, FileConstants.COMMON), FileConstants.CONFIG_FILE).getAbsolutePath();
    }

    /**
     * The domain config that the other apps read.
     */
    public String getConfigFilePathForNormalApp() {
        return new File(new File(rootDir, FileConstants.COMMON), FileConstants.CONSTANTS_FILE).getAbsolutePath();
    }
}
