/*
 * Wraps another sink and forwards only events whose priority reaches the DEBUG threshold, so
 * lower-priority events never reach it.
 */
package app.diagnostic2;

import com.peldeto.app.diagnostic.logger.LogPriorityType;

import app.logging.LogSink;

/**
 * Пропускает дальше события, только если их приоритет >= DEBUG .
 */
public final class DebugFilter implements LogSink {
    public LogSink mDelegate;

    public DebugFilter(LogSink delegate) {
        mDelegate = delegate;
    }

    @Override
    public final void log(int priority, String tag, String message, Throwable e) {
        // A null delegate makes this filter drop every event.
        if (mDelegate == null) {
            return;
        }

        if (priority >= LogPriorityType.DEBUG.ordinalForLog()) {
            mDelegate.log(priority, tag, message, e);
        }
    }
}
