/*
 * Reads peripheral records from the database, keeps them in the results field and hands them to an
 * optional callback. The automated and manual test-data result types filter by test mode; every
 * other type returns all rows unfiltered.
 */
package app.tasks;

import app.diagnostic.core.ResultCallback;
import app.diagnostic.core.Strings;
import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.database.DatabaseResultType;
import com.peldeto.app.diagnostic.model.Peripheral;
import logging.Logger;

import java.util.List;

/**
 * This task will fetch the data from the database on the mode.
 */
public final class FetchDataByTypeTask implements Runnable {
    public static final String TAG = "d";
    public final AppDatabase database;
    public Peripheral.Mode mode;
    public ResultCallback callback;
    public DatabaseResultType resultType;
    public List results;

    public FetchDataByTypeTask(AppDatabase database,
                               Peripheral.Mode mode1,
                               ResultCallback callback,
                               DatabaseResultType databaseResultType) {
        this.database = database;
        this.mode = mode1;
        this.callback = callback;
        this.resultType = databaseResultType;
    }

    @Override
    public final void run() {
        Logger.debug(TAG, Strings.builder("In run ").append(this.mode).toString());
        // Example: GET_MANUAL_TEST_DATA queries peripheralDao().getByMode(mode), while any other
        // type, such as GET_AUTOMATED_DATA_GROUPWISE, ignores mode and returns getAll().
        this.results = this.resultType == DatabaseResultType.GET_AUTOMATED_TEST_DATA || this.resultType == DatabaseResultType.GET_MANUAL_TEST_DATA ? this.database.peripheralDao().getByMode(this.mode) : this.database.peripheralDao().getAll();
        // Logs only the row count, which assumes the DAO returned a list rather than null.
        Logger.debug(TAG, Strings.builder("").append(this.results.size()).toString());
        if (this.callback != null) {
            Logger.debug(TAG, "In run async callback is not null");
            this.callback.onResult(this.results);
        }
    }
}
