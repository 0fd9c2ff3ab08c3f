/*
 * Supplies Room with a reusable statement that removes every row from GuestPeripheralData; callers
 * acquire it, execute it, then release it.
 */
package app.diagnostic.dao;

import androidx.room.SharedSQLiteStatement;

import com.peldeto.app.diagnostic.database.AppDatabase;

public final class GuestPeripheralDeleteAllStatement extends SharedSQLiteStatement {
    public GuestPeripheralDeleteAllStatement(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM GuestPeripheralData";
    }
}
