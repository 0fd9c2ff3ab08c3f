/*
 * Holds the settings the diagnostic loggers read: the Android context, the log tag, the debug
 * flag, the active log file path and the size limit that triggers rotation.
 */
package app.diagnostic2;

import app.util.DiagnosticUtils;

import android.content.Context;

import java.io.File;

public final class DiagnosticConfig {

    // максимальный размер файла логов, 1MB;
    // при превышении файл переименовывается и начинается новый
    public static final Long maxFileSize = 1024L * 1024L;

    public Context mContext;

    // тэг для логов
    public String mLogTag;

    // is debug flag
    public boolean mDebugEnabled;

    public DiagnosticConfig(Context context, String tag) {
        // Debug is always on for any config built through this constructor.
        mDebugEnabled = true;
        mContext = context;
        mLogTag  = tag;
    }

    public final Context getContext() {
        return mContext;
    }

    public final String getLogFilePath() {
        // Rotated files are written into this same logs directory by FileLogger.rotateLogFile.
        String logDir = DiagnosticUtils.getStoragePath(mContext, false) + "logs" + File.separator;
        return logDir + "ExampleDiagnostic.log";
    }

    public final String getLogTag() {
        return mLogTag;
    }

    public final boolean isDebugEnabled() {
        return mDebugEnabled;
    }

    @Override
    public final String toString() {
        // Apart from the flag, tag and maxFileSize, the values are fixed text; the count 3 matches
        // the threshold in FileLogger.pruneOldLogs.
        return "Debug loggable : " + mDebugEnabled + ", " +
                "Debug log tag : " + "ExampleDiagnostic-debug-log" + ", " +
                "Crash Debug log tag : " + "ExampleDiagnostic-crash-log" + ", " +
                "Max log file count threshold : " + 3 + ", " +
                "Max log file size threshold in bytes: " + maxFileSize + ", " +
                "upload file extension: " + "zip" + ", " +
                "Log tag : " + mLogTag;
    }
}
