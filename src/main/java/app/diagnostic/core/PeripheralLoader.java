/*
 * A Runnable that reads every stored peripheral from the database, logs how many there are, and
 * passes the list to the callback when one is given.
 */
package app.diagnostic.core;

import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.model.Peripheral;

import java.util.List;

import logging.Logger;

public final class PeripheralLoader implements Runnable {
    public static final String TAG = "A";
    public final ResultCallback callback;
    public final AppDatabase database;

    public PeripheralLoader(AppDatabase database, ResultCallback callback) {
        this.database = database;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The DAO query runs on whatever thread executes this Runnable. The list, which may be
        // null or empty, reaches the callback unchanged.
        final List<Peripheral> databasePeripherals = database.peripheralDao().getAll();

        if (databasePeripherals != null && !databasePeripherals.isEmpty()) {
            Logger.info(TAG, "Peripherals found in database. Count: " + databasePeripherals.size());
        } else {
            Logger.info(TAG, "No peripherals found in database.");
        }

        if (callback != null) {
            callback.onResult(databasePeripherals);
        }
    }
}
