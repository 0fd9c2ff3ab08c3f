/*
 * Wraps a FileLogger and forwards only events whose priority reaches the INFO threshold;
 * CrashHandler uses it for the file when debug is off.
 */
package app.diagnostic2;

import com.peldeto.app.diagnostic.logger.LogPriorityType;

import app.logging.LogSink;

/**
 * Пропустит в ниже события, только если их приоритет >= INFO .
 */
public final class InfoFilter implements LogSink {
    public LogSink mDelegate;

    public InfoFilter(FileLogger fileLogger) {
        mDelegate = fileLogger;
    }

    @Override
    public final void log(int priority, String tag, String message, Throwable e) {
        // A null delegate drops every event.
        if (mDelegate == null) {
            return;
        }

        if (priority >= LogPriorityType.INFO.ordinalForLog()) {
            mDelegate.log(priority, tag, message, e);
        }
    }
}
