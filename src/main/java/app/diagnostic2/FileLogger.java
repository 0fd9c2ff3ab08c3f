/*
 * Appends log events to a text file in two stages. A single-thread executor formats each event as
 * a LogEntry and puts the line on an unbounded queue in submission order. One FileWriteLoop
 * thread, started on the first log call, takes lines from that queue and appends them to the
 * active file. An oversized file is renamed aside before a write, and old files are pruned.
 */
package app.diagnostic2;

import android.text.TextUtils;

import app.diagnostic3.StringIds;

import com.peldeto.app.diagnostic.logger.LogPriorityType;

import app.util.DiagnosticUtils;

import app.logging.LogSink;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class FileLogger implements LogSink {

    public abstract static class BaseTask implements Runnable {

    }

    // задача, которая форматирует сообщение
    // и кладет его в очередь на запись
    public final class LogEntry extends BaseTask implements LogSink {

        public final int priority;
        public final String tag;
        public final String message;
        public final Throwable throwable;

        public LogEntry(int priority, String tag, String message, Throwable throwable) {
            this.priority = priority;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public final void log(int priority, String tag, String message, Throwable e) {
            try {
                // The line carries the time it was formatted on the executor thread, not the time
                // log was called.
                String now = DiagnosticUtils.formatDate("EEE MMM dd yyyy (hh:mm:ss a)", System.currentTimeMillis(), Locale.getDefault());
                // The resource format gets time, priority type, tag and message in that order; the
                // throwable itself is not formatted.
                String text = String.format(mConfig.getContext().getString(StringIds.logLineFormat), now,
                        LogPriorityType.fromOrdinal(priority), tag, message);

                mPendingQueue.add(text);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void run() {
            log(priority, tag, message, throwable);
        }
    }

    // поток, который берет строки из очереди
    // и дописывает их в файл
    public final class FileWriteLoop extends BaseTask {

        @Override
        public final void run() {
            while (!Thread.interrupted()) {
                try {
                    // Take blocks until a line arrives, so the thread idles while the queue is
                    // empty.
                    String message = mPendingQueue.take();

                    // Empty lines are taken off the queue and discarded without touching the file.
                    if (!TextUtils.isEmpty(message)) {
                        // The size check comes before the write, so a file can grow past the limit
                        // by one line before being renamed.
                        if (isOversized(FileLogger.this)) {
                            rotateLogFile(FileLogger.this);
                        }

                        BufferedWriter writer = null;
                        try {
                            File file = new File(mConfig.getLogFilePath());
                            file.getParentFile().mkdirs();

                            if (!file.exists()) {
                                file.createNewFile();
                            }

                            // The file is reopened in append mode for every line and closed in the
                            // finally block, so each line is on disk once its iteration ends.
                            writer = new BufferedWriter(new FileWriter(file, true));
                            writer.append(message);
                            writer.newLine();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        } finally {
                            if (writer != null) {
                                try {
                                    writer.close();
                                } catch (IOException io) {
                                    io.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isOversized(FileLogger logger) {
        File file = new File(logger.mConfig.getLogFilePath());
        // With the limit of 1048576 bytes, a file of 1048577 bytes is oversized and one of exactly
        // 1048576 is not.
        return file.length() > DiagnosticConfig.maxFileSize;
    }

    public static void rotateLogFile(FileLogger logger) {
        // Pruning runs before the rename, so it sees the active file under its current name among
        // the files it counts.
        logger.pruneOldLogs();

        String logPath = logger.mConfig.getLogFilePath();
        File logFile = new File(logPath);

        String logDir = DiagnosticUtils.getStoragePath(logger.mConfig.getContext(), false) + "logs" + File.separator;
        String dateString = DiagnosticUtils.formatDate("yyyy dd MM hh mm ss a", System.currentTimeMillis(), Locale.getDefault());
        String fileName = "ExampleDiagnostic-" + dateString + ".log";
        String logPathRenamed = logDir + fileName;

        File renamedLog = new File(logPathRenamed);
        // No file then sits at the active path, so the writer creates a fresh one.
        logFile.renameTo(renamedLog);
    }

    public final LinkedBlockingQueue<String> mPendingQueue;
    public final ExecutorService mExecutor;
    public final DiagnosticConfig mConfig;
    public FileWriteLoop mWriter;

    public FileLogger(DiagnosticConfig config) {
        mPendingQueue = new LinkedBlockingQueue<>();
        mExecutor = Executors.newSingleThreadExecutor();
        mWriter = null;
        mConfig = config;
    }

    @Override
    public final void log(int priority, String tag, String message, Throwable e) {
        mExecutor.submit(new LogEntry(priority, tag, message, e));

        // The lock makes sure only one writer thread is ever started, even when several threads
        // log at once.
        synchronized (this) {
            if (mWriter == null) {
                mWriter = new FileWriteLoop();
                new Thread(mWriter).start();
            }
        }
    }

    public final void pruneOldLogs() {
        String filePath = mConfig.getLogFilePath();
        String fileName = DiagnosticUtils.getFileExtension(filePath);
        File directory = new File(filePath).getParentFile();
        // Every file in the logs directory whose extension matches the active file's is counted
        // and may be deleted.
        File[] files = directory.listFiles(
                (dir, name) -> DiagnosticUtils.getFileExtension(name).equalsIgnoreCase(fileName)
        );

        if (files != null) {
            // порог количества файлов логов
            if (files.length > 3) {
                // Sorts newest first; with five matching files, indices 4, 3 and 2 are then
                // deleted and the two newest kept, while three or fewer files are all kept.
                Arrays.sort(
                        files,
                        (f1, f2) -> {
                            Long firstModified = f1.lastModified();
                            return Long.valueOf(f2.lastModified()).compareTo(firstModified);
                        }
                );
                // Удаляем все файлы, кроме двух самых новых.
                for (int i = files.length - 1; i >= 2; --i) {
                    files[i].delete();
                }
            }
        }
    }
}
