package app.logging;

/**
 * Receives every log event of the SDK Logger: the android.util.Log priority, tag, message and an
 * optional throwable.
 */
public interface LogSink {

    void log(int priority, String tag, String message, Throwable e);
}
