/*
 * Binds one PeripheralData object to a parameterized insert into GuestPeripheralData, so Room's
 * insert helpers can run it. createQuery fixes the column order, and bind fills the eleven
 * placeholders in that same order: run id, peripheral id, the four enum columns as strings, then
 * the five test result columns. An enum value that converts to null is stored as SQL NULL. A
 * missing test result leaves all five of its columns NULL.
 */
package app.diagnostic.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

public final class GuestPeripheralInsertionAdapter extends EntityInsertionAdapter {
    public GuestPeripheralInsertionAdapter(AppDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail the statement with
        // an exception instead of replacing the row; nullif turns a peripheral id of 0 into NULL,
        // so 0 is not written as the id.
        return "INSERT OR ABORT INTO `GuestPeripheralData` (`automated_run_id`,`id`,`type`,`category`,`kind`,`mode`,`result`,`count`,`time_taken`,`start_time`,`end_time`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?)";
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
        // A present result writes its numbers as they are, e.g. count 3 binds 3 at slot 8; only
        // its result label can become NULL on its own.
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
            return;
        }
        // The early return above means this block runs only for a null test result, so the row
        // carries no label, count or times.
        supportSQLiteStatement.bindNull(7);
        supportSQLiteStatement.bindNull(8);
        supportSQLiteStatement.bindNull(9);
        supportSQLiteStatement.bindNull(10);
        supportSQLiteStatement.bindNull(11);
    }
}
