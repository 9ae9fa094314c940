/*
 * Process-wide holder for the context, config and database that other classes fetch through
 * getInstance; init must run before a download needs the database.
 */
package com.brirevan.downloadlib.internal;

import android.content.Context;

import com.brirevan.downloadlib.config.DownloadConfig;
import com.brirevan.downloadlib.data.AppDbHelper;
import com.brirevan.downloadlib.data.DbHelper;

/**
 * What the library was started with: its context, config and database.
 */
public class ComponentHolder {

    private static final ComponentHolder INSTANCE = new ComponentHolder();

    private Context context;
    private DownloadConfig config;
    private DbHelper dbHelper;

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, DownloadConfig config) {
        this.context = context;
        this.config = config;
        // Each init builds a new AppDbHelper, replacing any earlier one.
        this.dbHelper = new AppDbHelper(context);
    }

    public Context getDownloadContext() {
        return context;
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Keeps the database, which a request still ending may write; the next init replaces all.
     */
    public synchronized void componentHolderClear() {
        // Once config is null, new DownloadRequests fall back to a default DownloadConfig.
        config = null;
    }
}
