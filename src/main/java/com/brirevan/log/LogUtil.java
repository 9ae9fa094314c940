/*
 * Routes each level method through log, which checks the message against two thresholds and writes
 * it to the sinks that LogConfig installed through configure.
 */
package com.brirevan.log;

import com.brirevan.log.logger.EmptyLogger;

/**
 * The app's log: each message goes to the console logger at or above its level and to the saved
 * log at or above the save level, as LogConfig set them. Nothing is logged before LogConfig.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    private static ILogger console = EmptyLogger.Instance;
    private static ILogger.Level consoleLevel = ILogger.Level.Verbose;
    private static ILogger saved = EmptyLogger.Instance;
    private static ILogger.Level saveLevel = ILogger.Level.Debug;

    /**
     * Package-private, so only code in this package such as LogConfig's builder reconfigures; the
     * old saved logger is closed before the new one takes over, while the old console logger is
     * not.
     */
    static synchronized void configure(ILogger consoleLogger, ILogger.Level consoleFrom,
                                       ILogger savedLogger, ILogger.Level saveFrom) {
        saved.close();
        console = consoleLogger;
        consoleLevel = consoleFrom;
        saved = savedLogger;
        saveLevel = saveFrom;
    }

    public static void d(String tag, String msg) {
        log(ILogger.Level.Debug, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(ILogger.Level.Info, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(ILogger.Level.Warn, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(ILogger.Level.Error, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        log(ILogger.Level.Error, tag, msg, throwable);
    }

    /**
     * The throwable's toString becomes the message, or "null" when it is null.
     */
    public static void e(String tag, Throwable throwable) {
        log(ILogger.Level.Error, tag, String.valueOf(throwable), throwable);
    }

    public static void e(Throwable throwable) {
        e(DEFAULT_TAG, throwable);
    }

    /**
     * Synchronized with configure, so a message never sees half-swapped loggers and both sinks get
     * messages in the same order. For example, with the release console level Warn, an Info
     * message is skipped by the console but still saved when the save level is Debug.
     */
    private static synchronized void log(ILogger.Level level, String tag, String msg, Throwable throwable) {
        if (level.compareTo(consoleLevel) >= 0) {
            // A null message is passed on as the text "null".
            console.log(level, tag, String.valueOf(msg), throwable);
        }
        if (level.compareTo(saveLevel) >= 0) {
            saved.log(level, tag, String.valueOf(msg), throwable);
        }
    }
}
