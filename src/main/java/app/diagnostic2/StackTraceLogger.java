/*
 * Folds an exception's stack trace into the message text, then passes the event to the next sink,
 * so sinks that only print the message still show the trace.
 */
package app.diagnostic2;

import android.util.Log;

import app.logging.LogSink;

/**
 * Пишет stack trace исключения вместе с message.
 */
public final class StackTraceLogger implements LogSink {

    // куда писать дальше
    public LogSink mDelegate;

    public StackTraceLogger() {
        mDelegate = null;
    }

    @Override
    public final void log(int priority, String tag, String message, Throwable e) {
        // Null becomes empty so the concatenation below never yields the text "null".
        if (message == null) {
            message = "";
        }

        if (e != null) {
            message = message + "\n" + Log.getStackTraceString(e);
        }

        if (mDelegate != null) {
            mDelegate.log(priority, tag, message, e);
        }
    }

    public final void setDelegate(LogSink delegate) {
        mDelegate = delegate;
    }
}
