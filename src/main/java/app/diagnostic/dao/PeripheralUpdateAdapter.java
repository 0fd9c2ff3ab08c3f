/*
 * Maps a Peripheral onto an UPDATE of the AsvPeripherals row with the same id, for
 * PeripheralDaoImpl.update. Slots 1 to 10 take the same values in the same order as the insert
 * adapter, and slot 11 binds the id again for the WHERE clause. Both id slots come from one
 * getter, so the id column keeps its value. A peripheral whose id matches no row updates nothing.
 */
package app.diagnostic.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;

public final class PeripheralUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PeripheralUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint failure throw and stop the statement; there is no nullif
        // here, so id 0 is matched as 0.
        return "UPDATE OR ABORT `AsvPeripherals` SET `id` = ?,`type` = ?,`category` = ?,`kind` = ?,`mode` = ?,`result` = ?,`count` = ?,`time_taken` = ?,`start_time` = ?,`end_time` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        Peripheral peripheral = (Peripheral) entity;
        supportSQLiteStatement.bindLong(1, peripheral.getPeripheralId());
        String typeToString = Peripheral.TypeParser.typeToString(peripheral.getType());
        if (typeToString == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, typeToString);
        }
        String categoryToString = Peripheral.CategoryParser.categoryToString(peripheral.getCategory());
        if (categoryToString == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, categoryToString);
        }
        String kindToString = ((Peripheral.KindParser) null).kindToString(peripheral.getKind());
        if (kindToString == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, kindToString);
        }
        String modeToString = Peripheral.ModeParser.modeToString(peripheral.getMode());
        if (modeToString == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, modeToString);
        }
        TestResult testResult = peripheral.getTestResult();
        // Both branches continue to slot 11 instead of returning, so the WHERE id is bound whether
        // or not a result is present; a null result clears all five result columns of the row.
        if (testResult != null) {
            String resultToString = TestResult.ResultParser.resultToString(testResult.getResult());
            if (resultToString == null) {
                supportSQLiteStatement.bindNull(6);
            } else {
                supportSQLiteStatement.bindString(6, resultToString);
            }
            supportSQLiteStatement.bindLong(7, testResult.getCount());
            supportSQLiteStatement.bindLong(8, testResult.getTimeTaken());
            supportSQLiteStatement.bindLong(9, testResult.getStartTime());
            supportSQLiteStatement.bindLong(10, testResult.getEndTime());
        } else {
            supportSQLiteStatement.bindNull(6);
            supportSQLiteStatement.bindNull(7);
            supportSQLiteStatement.bindNull(8);
            supportSQLiteStatement.bindNull(9);
            supportSQLiteStatement.bindNull(10);
        }
        // Slot 11 is the WHERE id; e.g. a peripheral with id 5 sets id = 5 on the row where id =
        // 5.
        supportSQLiteStatement.bindLong(11, peripheral.getPeripheralId());
    }
}
