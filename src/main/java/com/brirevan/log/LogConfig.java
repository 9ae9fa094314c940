/*
 * Collects logging options in a Builder and, on build, installs matching console and file loggers
 * into LogUtil; options that are not set stay off, and saving starts at Debug.
 */
package com.brirevan.log;

import com.brirevan.log.logger.EmptyLogger;
import com.brirevan.log.logger.FileLogger;

/**
 * How LogUtil logs: to the console or not, to a saved file or not, and from which level on.
 */
public class LogConfig {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public enum BuildMode {
            Android
        }

        private boolean printConsole;
        private boolean saveLog;
        private ILogger.Level saveLevel = ILogger.Level.Debug;
        private boolean debugVersion;

        public Builder isPrintConsole(boolean printConsole) {
            this.printConsole = printConsole;
            return this;
        }

        public Builder saveLog(boolean saveLog) {
            this.saveLog = saveLog;
            return this;
        }

        public Builder setSaveLevel(ILogger.Level saveLevel) {
            this.saveLevel = saveLevel;
            return this;
        }

        public Builder isDebugVersion(boolean debugVersion) {
            this.debugVersion = debugVersion;
            return this;
        }

        public void build(BuildMode mode) {
            // A release build prints only warnings and errors, a debug build everything.
            ILogger.Level consoleLevel = debugVersion ? ILogger.Level.Verbose : ILogger.Level.Warn;
            // Each build replaces both loggers: LogUtil.configure closes the previous saved
            // logger, and a new FileLogger starts with nothing pending.
            LogUtil.configure(printConsole ? new ConsoleLogger() : EmptyLogger.Instance, consoleLevel,
                    saveLog ? new FileLogger() : EmptyLogger.Instance, saveLevel);
        }
    }

    /**
     * Android's log.
     */
    static class ConsoleLogger implements ILogger {

        @Override
        public void log(Level level, String tag, String msg, Throwable throwable) {
            // Android's priorities run from VERBOSE 2 to ERROR 6 in the same order as Level, so
            // adding the ordinal maps each level; for example Warn, with ordinal 3, gives 5, which
            // is Log.WARN.
            int priority = android.util.Log.VERBOSE + level.ordinal();
            // A throwable's stack trace is appended on its own line after the message.
            android.util.Log.println(priority, tag, throwable == null ? msg
                    : msg + '\n' + android.util.Log.getStackTraceString(throwable));
        }

        /**
         * Android's log writes at once, so there is nothing to flush or close.
         */
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
