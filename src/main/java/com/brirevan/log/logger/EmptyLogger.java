/*
 * Single-instance ILogger whose log, flush and close all do nothing, discarding every message.
 */
package com.brirevan.log.logger;

import com.brirevan.log.ILogger;

public enum EmptyLogger implements ILogger {

    Instance,
    ;

    @Override
    public void log(Level level, String tag, String msg, Throwable throwable) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

}
