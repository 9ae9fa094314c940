/*
 * Storage contract for download records: whole-record writes, narrow progress and status updates
 * by id, lookup, removal, and an age-based stale query.
 */
package com.brirevan.downloadlib.data;

import java.util.List;

public interface DbHelper {

    void insert(DownloadModel model);

    void update(DownloadModel model);

    void updateProgress(int id, long downloadedBytes, long lastModifiedAt);

    void updateDownloadStatus(int id, String status);

    void remove(int id);

    void clear();

    DownloadModel find(int id);

    List<DownloadModel> getUnwantedModels(final int days);
}
