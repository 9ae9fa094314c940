/*
 * Formats each message into a timestamped line, queues it, and writes the queue out once
 * FolderManager reports its folders ready; the queue empties only after a successful write.
 */
package com.brirevan.log.logger;

import android.util.Log;

import com.brirevan.log.ILogger;
import com.brirevan.utils.storage.FileConstants;
import com.brirevan.utils.storage.FolderManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Appends each message to a daily file in the app's log folder. Messages logged before the
 * folders exist (FolderManager.init) are kept and written with the first message after it.
 */
public class FileLogger implements ILogger {

    private final List<String> pending = new ArrayList<>();

    @Override
    public synchronized void log(Level level, String tag, String msg, Throwable throwable) {
        Date now = new Date();
        // Each line starts with the month, day and time to the millisecond, then the level's first
        // letter, a slash and the tag, as in "D/Net: done", followed by any stack trace.
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(now) + ' '
                + level.name().charAt(0) + '/' + tag + ": " + msg
                + (throwable == null ? "" : '\n' + Log.getStackTraceString(throwable));
        pending.add(line);
        if (!FolderManager.getInstance().isInit()) {
            return;
        }
        // The file is named for the day of the current message, so lines queued earlier land in
        // that day's file.
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log";
        File file = new File(FolderManager.getInstance().getFolderPath(FileConstants.LOG), name);
        try (FileWriter writer = new FileWriter(file, true)) {
            for (String text : pending) {
                writer.write(text);
                writer.write('\n');
            }
            pending.clear();
        } catch (IOException e) {
            Log.e("FileLogger", "cannot write " + file, e);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
