package app.diagnostic2;

import android.content.Context;
import android.text.TextUtils;

import logging.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

/**
 * Настраивает логгеры и устанавливает обработчик крашей
 * через {@link Thread#setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler)}.
 */
public final class CrashHandler {

    public Context mContext;
    public String mLogTag;

    public CrashHandler(DiagnosticConfig config) {
        mContext = config.getContext();
        boolean isDebug = config.isDebugEnabled();

        mLogTag = mContext.getPackageName();
        String fromConfig = config.getLogTag();
        // The tag falls back to the package name when the config tag is null or empty.
        if (!TextUtils.isEmpty(fromConfig)) {
            mLogTag = fromConfig;
        }

        // пишем в logcat, только если включен дебаг
        StackTraceLogger logcatLogger = new StackTraceLogger();
        LogcatLogger loggerLogcat = new LogcatLogger();
        // When debug is off, this StackTraceLogger is still registered but has no delegate, so
        // logcat receives nothing.
        if (isDebug) {
            logcatLogger.setDelegate(new DebugFilter(loggerLogcat));
        }
        Logger.addSink(logcatLogger);

        // пишем в файл: при дебаге от DEBUG, иначе от INFO
        StackTraceLogger fileLogger = new StackTraceLogger();
        FileLogger loggerFile = new FileLogger(config);
        // The file gets DEBUG and above when debug is on, and INFO and above when it is off.
        fileLogger.setDelegate(isDebug ? new DebugFilter(loggerFile) : new InfoFilter(loggerFile));
        Logger.addSink(fileLogger);

        // Any earlier default handler is called after the crash log is written. The file logger
        // writes on its own threads, so the crash entry is awaited first, for at most two seconds.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                writeCrashLog(thread, throwable);
                awaitFileLog(loggerFile);
            } finally {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private void awaitFileLog(FileLogger loggerFile) {
        long deadline = System.currentTimeMillis() + 2000;
        try {
            // The executor formats entries in order, so once this empty task has run the crash
            // entry is in the pending queue; the writer thread then drains the queue.
            loggerFile.mExecutor.submit(() -> { }).get(2000, TimeUnit.MILLISECONDS);
            while (!loggerFile.mPendingQueue.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // The last line is taken from the queue before it is appended to the file.
            Thread.sleep(50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeCrashLog(Thread thread, Throwable throwable) {
        StringWriter fileStacktrace = new StringWriter();
        // The _CRASH_ marker starts the entry so crash records can be found in the log file.
        fileStacktrace.append("_CRASH_\n");
        throwable.printStackTrace(new PrintWriter(fileStacktrace));

        Logger.error(mLogTag, fileStacktrace.toString());
    }
}
