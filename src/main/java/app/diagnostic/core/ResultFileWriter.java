/*
 * Writes a DiagnosticReport as pretty-printed JSON to a timestamped file in a result folder under
 * the app's storage path. The outcome goes to the callback: the File on success, or the caught
 * Exception on failure, so callers must tell the two apart by type.
 */
package app.diagnostic.core;

import android.content.Context;

import app.util.DiagnosticUtils;
import requests.DiagnosticReport;
import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class ResultFileWriter implements Runnable {

    public static final String TAG = "y";

    public final Context context;
    public final DiagnosticReport report;
    public final ResultCallback callback;

    public ResultFileWriter(Context context, DiagnosticReport report, ResultCallback callback) {
        this.context = context;
        this.report = report;
        this.callback = callback;
    }

    /**
     * File names carry the time only to the minute, so a second write within the same minute
     * deletes and replaces the earlier file. mkdir creates only the last directory level, so the
     * storage path itself must already exist.
     */
    private static File getResultFile(Context context) throws IOException {
        String path = DiagnosticUtils.getStoragePath(context, false) + "result";
        Logger.info(TAG, "Result directory path: " + path);
        File dir = new File(path);
        if (!dir.exists()) {
            Logger.info(TAG, "Create result dir status: " + dir.mkdir());
        }

        String name = "HMDDiagnostic_Result-" + DiagnosticUtils.formatDate("yyyyddMM-HHmm", System.currentTimeMillis(), Locale.getDefault()) + ".json";
        Logger.info(TAG, "Result file name: " + name);
        File file = new File(dir, name);

        if (file.exists()) {
            Logger.info(TAG, "Found old result file, deleting it...status: " + file.delete());
        }

        Logger.info(TAG, "Create new result file status: " + file.createNewFile());
        return file;
    }

    @Override
    public final void run() {
        // Serialization happens before the try block, so a Gson failure escapes run instead of
        // reaching the callback.
        String json = new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(this.report);
        Logger.info(TAG, "json: " + json);

        FileOutputStream stream = null;

        try {
            File file = getResultFile(this.context);
            stream = new FileOutputStream(file);
            stream.write(json.getBytes(StandardCharsets.UTF_8));

            if (this.callback != null) {
                this.callback.onResult(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onResult(e);
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
