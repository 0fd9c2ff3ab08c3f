package logging;

import android.util.Log;

import app.logging.LogSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logger of the diagnostics SDK. Each call goes to every sink added with addSink (the
 * logcat and file sinks of CrashHandler); with no sink nothing is written.
 */
public final class Logger {

    private static final List<LogSink> sinks = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addSink(LogSink sink) {
        sinks.add(sink);
    }

    public static void debug(String tag, String message) {
        dispatch(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        dispatch(Log.INFO, tag, message);
    }

    public static void log(String tag, String message) {
        dispatch(Log.INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        dispatch(Log.WARN, tag, message);
    }

    public static void error(String tag, String message) {
        dispatch(Log.ERROR, tag, message);
    }

    private static void dispatch(int priority, String tag, String message) {
        for (LogSink sink : sinks) {
            sink.log(priority, tag, message, null);
        }
    }
}
