/*
 * Clears every stored guest peripheral record, then signals completion through an optional
 * callback with a null result.
 */
package app.tasks;

import app.diagnostic.core.ResultCallback;
import com.peldeto.app.diagnostic.database.AppDatabase;

public final class DatabaseResetTask implements Runnable {
    public final AppDatabase database;
    public ResultCallback callback;

    public DatabaseResetTask(AppDatabase mDatabase, ResultCallback cc) {
        this.database = mDatabase;
        this.callback = cc;
    }

    @Override
    public final void run() {
        this.database.guestPeripheralDao().deleteAll();
        if (this.callback != null) {
            // The callback fires only after deleteAll returns, so it marks completion of the
            // reset.
            this.callback.onResult(null);
        }
    }
}
