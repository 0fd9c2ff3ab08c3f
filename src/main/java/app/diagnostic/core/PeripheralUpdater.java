/*
 * A Runnable that merges a new test result for one peripheral type into the stored peripheral. The
 * stored result's elapsed time and count are added to the new result. The new result then replaces
 * the stored one, is written back through the DAO, and the callback receives the updated
 * peripheral.
 */
package app.diagnostic.core;

import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;

import logging.Logger;

public final class PeripheralUpdater implements Runnable {
    public final String TAG = PeripheralUpdater.class.getSimpleName();
    public final AppDatabase database;
    public final Peripheral.Type peripheralType;
    public final TestResult accumulatedResult;
    public final ResultCallback callback;
    public PeripheralUpdater(AppDatabase database, Peripheral.Type peripheralType, TestResult accumulatedResult, ResultCallback callback) {
        this.database = database;
        this.peripheralType = peripheralType;
        this.accumulatedResult = accumulatedResult;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Peripheral previousPeripheral = database.peripheralDao().getByType(peripheralType);

        if (previousPeripheral != null) {
            final TestResult previousTestResult = previousPeripheral.getTestResult();
            if (previousTestResult != null) {
                // Example: a stored timeTaken of 300 with count 2, merged with a new 100 and 1,
                // gives timeTaken 400 and count 3. The passed-in result object is modified in
                // place.
                accumulatedResult.setTimeTaken(accumulatedResult.getTimeTaken() + previousTestResult.getTimeTaken());
                accumulatedResult.setCount(accumulatedResult.getCount() + previousTestResult.getCount());

                // Set the start time and end time to the provided result
                accumulatedResult.setStartTime(accumulatedResult.getStartTime());
                accumulatedResult.setEndTime(accumulatedResult.getEndTime());
                previousPeripheral.setTestResult(accumulatedResult);
            }

            // When there is no stored result, the new result is saved as it is.
            previousPeripheral.setTestResult(accumulatedResult);

            Logger.debug(TAG, "previousPeripheral:" + previousPeripheral.toString());
            database.peripheralDao().update(previousPeripheral);

            if (callback != null) {
                callback.onResult(previousPeripheral);
            }
        } else {
            // With no row for this type, nothing is written and the callback is never called.
            Logger.debug(TAG, "previousPeripheral is null :" + peripheralType);
        }
    }
}
