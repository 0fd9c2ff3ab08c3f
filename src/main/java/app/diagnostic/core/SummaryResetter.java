/*
 * A Runnable that deletes every stored peripheral, then asks the host to reset its summary. When
 * the host reports back, the caller's callback receives null, whatever the host returned.
 */
package app.diagnostic.core;

import com.peldeto.app.diagnostic.database.AppDatabase;

import logging.Logger;

/**
 * Resets the stored summary data.
 */
public final class SummaryResetter implements Runnable {
    public static final String TAG = "F";

    public final AuthHost host;
    public final ResultCallback callback;
    public final AppDatabase database;

    public SummaryResetter(AuthHost host, AppDatabase database, ResultCallback callback) {
        this.host = host;
        this.database = database;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // If host or database is null, nothing is deleted and the callback is never invoked.
        if (host != null && database != null) {
            Logger.info(TAG, "Resetting Summary");
            database.peripheralDao().deleteAll();

            host.resetSummary(new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    handleReset(obj);
                }
            });
        }
    }

    private void handleReset(Object obj) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
