/*
 * Housekeeping over the saved rows: every row that getUnwantedModels returns for the given days is
 * removed, and an unfinished download's file goes with it.
 */
package com.brirevan.downloadlib.util;

import com.brirevan.downloadlib.data.DbHelper;
import com.brirevan.downloadlib.data.DownloadModel;
import com.brirevan.downloadlib.internal.ComponentHolder;

import java.io.File;
import java.util.List;

public class DataUtil {

    /**
     * Drops the rows of downloads left for more than that many days, and their partial files.
     */
    public static void deleteUnwantedModelsAndTempFiles(int days) {
        DbHelper dbHelper = ComponentHolder.getInstance().getDbHelper();
        // Before init there is no database, and the call does nothing.
        if (dbHelper == null) {
            return;
        }
        List<DownloadModel> models = dbHelper.getUnwantedModels(days);
        for (DownloadModel model : models) {
            // Files of completed downloads are kept; only their rows are removed.
            if (!"completed".equals(model.getRunningStatus())) {
                new File(model.getDirPath(), model.getFileName()).delete();
            }
            dbHelper.remove(model.getId());
        }
    }
}
