/*
 * Inserts one peripheral data record into the guest peripheral table and, once the insert returns,
 * passes the same object to an optional callback.
 */
package app.tasks;

import app.diagnostic.core.ResultCallback;
import app.diagnostic.core.Strings;
import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;
import logging.Logger;

public final class SavePeripheralTask implements Runnable {
    public static final String TAG = "e";
    public final AppDatabase database;
    public PeripheralData peripheralData;
    public final ResultCallback callback;

    public SavePeripheralTask(AppDatabase database, PeripheralData peripheralData, ResultCallback callback) {
        this.peripheralData = peripheralData;
        this.database = database;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Logger.debug(TAG, Strings.builder("In run : ").append(this.peripheralData).toString());
        // A null record is skipped entirely, so no insert happens and the callback is never
        // called.
        if (this.peripheralData != null) {
            long id = this.database.guestPeripheralDao().insert(this.peripheralData);
            Logger.debug(TAG, "In run mPeripheralData id:" + id);
            if (this.callback != null) {
                // The callback gets the record that was passed in, not the generated row id, which
                // is only logged.
                this.callback.onResult(this.peripheralData);
            }
        }
    }
}
