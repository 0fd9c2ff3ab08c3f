/*
 * Gives Room a reusable statement that deletes all rows of AsvPeripherals;
 * PeripheralDaoImpl.deleteAll acquires, runs and releases it.
 */
package app.diagnostic.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PeripheralDeleteAllStatement extends SharedSQLiteStatement {
    public PeripheralDeleteAllStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM AsvPeripherals";
    }
}
