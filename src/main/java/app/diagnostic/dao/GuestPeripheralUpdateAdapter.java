/*
 * Writes the fields of a PeripheralData object over an existing GuestPeripheralData row, for
 * Room's update helpers. bind fills placeholders 1 to 11 with the same values in the same order as
 * the insert adapter, then binds the peripheral id once more as placeholder 12 for the WHERE
 * clause. Because the new id and the matched id come from the same getter, a row's id does not
 * change here. An object whose id matches no row updates nothing.
 */
package app.diagnostic.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

public final class GuestPeripheralUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public GuestPeripheralUpdateAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        // OR ABORT turns a constraint conflict into an exception that stops the statement; unlike
        // the insert, the id is bound as is, with no nullif, so an id of 0 only matches a row
        // whose id is 0.
        return "UPDATE OR ABORT `GuestPeripheralData` SET `automated_run_id` = ?,`id` = ?,`type` = ?,`category` = ?,`kind` = ?,`mode` = ?,`result` = ?,`count` = ?,`time_taken` = ?,`start_time` = ?,`end_time` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        PeripheralData peripheralData = (PeripheralData) entity;
        supportSQLiteStatement.bindLong(1, peripheralData.getAutomaticTestRun());
        supportSQLiteStatement.bindLong(2, peripheralData.getPeripheralId());
        String typeToString = Peripheral.TypeParser.typeToString(peripheralData.getType());
        if (typeToString == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, typeToString);
        }
        String categoryToString = Peripheral.CategoryParser.categoryToString(peripheralData.getCategory());
        if (categoryToString == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, categoryToString);
        }
        String kindToString = ((Peripheral.KindParser) null).kindToString(peripheralData.getKind());
        if (kindToString == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, kindToString);
        }
        String modeToString = Peripheral.ModeParser.modeToString(peripheralData.getMode());
        if (modeToString == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, modeToString);
        }
        // Unlike the insert's early return, both branches fall through, so the WHERE id in slot 12
        // is bound whichever way the result columns go; a null result clears all five result
        // columns of the row.
        TestResult testResult = peripheralData.getTestResult();
        if (testResult != null) {
            String resultToString = TestResult.ResultParser.resultToString(testResult.getResult());
            if (resultToString == null) {
                supportSQLiteStatement.bindNull(7);
            } else {
                supportSQLiteStatement.bindString(7, resultToString);
            }
            supportSQLiteStatement.bindLong(8, testResult.getCount());
            supportSQLiteStatement.bindLong(9, testResult.getTimeTaken());
            supportSQLiteStatement.bindLong(10, testResult.getStartTime());
            supportSQLiteStatement.bindLong(11, testResult.getEndTime());
        } else {
            supportSQLiteStatement.bindNull(7);
            supportSQLiteStatement.bindNull(8);
            supportSQLiteStatement.bindNull(9);
            supportSQLiteStatement.bindNull(10);
            supportSQLiteStatement.bindNull(11);
        }
        // Slot 12 is the WHERE id; e.g. peripheral id 7 sets id = 7 and updates the row where id =
        // 7.
        supportSQLiteStatement.bindLong(12, peripheralData.getPeripheralId());
    }
}
