/*
 * Reads guest peripheral records for a chosen result type, stores them in the results field and
 * passes them to an optional callback. The automated and manual test-data types filter by mode,
 * the groupwise type uses a grouped query, and every other type returns all rows.
 */
package app.tasks;

import app.diagnostic.core.ResultCallback;
import app.diagnostic.core.Strings;
import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.database.DatabaseResultType;
import com.peldeto.app.diagnostic.model.Peripheral;
import logging.Logger;

import java.util.List;

public final class FetchTestDataTask implements Runnable {
    public static final String TAG = "c";
    public final AppDatabase database;
    public Peripheral.Mode mode;
    public ResultCallback callback;
    public DatabaseResultType resultType;
    public List results;

    public FetchTestDataTask(AppDatabase database, Peripheral.Mode mode1, ResultCallback callback, DatabaseResultType databaseResultType) {
        this.database = database;
        this.mode = mode1;
        this.callback = callback;
        this.resultType = databaseResultType;
    }

    @Override
    public final void run() {
        Logger.debug(TAG, Strings.builder("In run ").append(this.mode).toString());
        // Automated and manual test data both use getByMode, but they are reached through separate
        // branches.
        if (this.resultType == DatabaseResultType.GET_AUTOMATED_TEST_DATA) {
            this.results = this.database.guestPeripheralDao().getByMode(this.mode);
        }
        else if(this.resultType == DatabaseResultType.GET_AUTOMATED_DATA_GROUPWISE){
            this.results = this.database.guestPeripheralDao().getGroupwise(this.mode);

        }else if(this.resultType!= DatabaseResultType.GET_MANUAL_TEST_DATA){
            this.results = this.database.guestPeripheralDao().getAll();
        }
          else {
            this.results = this.database.guestPeripheralDao().getByMode(this.mode);
        }
        // Every branch assigns results, so this size call sees the fresh query result.
        Logger.debug(TAG, Strings.builder("").append(this.results.size()).toString());
        if (this.callback != null) {
            Logger.debug(TAG, "In run async callback is not null");
            this.callback.onResult(this.results);
        }
    }
}
