/*
 * Prints each message to logcat at its priority; the throwable is ignored, as StackTraceLogger
 * appends it upstream.
 */
package app.diagnostic2;

import android.util.Log;

import app.logging.LogSink;

/**
 * Просто логирует в logcat .
 */
public final class LogcatLogger implements LogSink {

    @Override
    public final void log(int priority, String tag, String message, Throwable e) {
        Log.println(priority, tag, message);
    }
}
