/*
 * Defines a log sink; the order of Level matters, since LogUtil compares levels and ConsoleLogger
 * maps their ordinals to Android priorities.
 */
package com.brirevan.log;

/**
 * A sink for log messages: the console, a file, or nothing (EmptyLogger).
 */
public interface ILogger {

    enum Level {
        Verbose, Debug, Info, Warn, Error
    }

    void log(Level level, String tag, String msg, Throwable throwable);

    void flush();

    void close();
}
