/*
 * Maps a Peripheral onto the ten placeholders of an INSERT into AsvPeripherals, for the
 * insertAndReturnId call in PeripheralDaoImpl.insert. bind follows the column list in createQuery
 * exactly: id, the four enum columns as strings, then the five embedded test result columns. An
 * enum that converts to null is stored as NULL. A missing test result stores NULL in all five
 * result columns, which getAll reads back as no result.
 */
package app.diagnostic.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;

public final class PeripheralInsertionAdapter extends EntityInsertionAdapter {
    public PeripheralInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // nullif turns an id of 0 into NULL so it is not written as 0; OR ABORT makes a conflict
        // such as a duplicate id throw and stop the statement.
        return "INSERT OR ABORT INTO `AsvPeripherals` (`id`,`type`,`category`,`kind`,`mode`,`result`,`count`,`time_taken`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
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
        // With a result present, counts and times are bound as plain numbers and bind returns
        // early; e.g. start 100 and end 250 go to slots 9 and 10.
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
            return;
        }
        supportSQLiteStatement.bindNull(6);
        supportSQLiteStatement.bindNull(7);
        supportSQLiteStatement.bindNull(8);
        supportSQLiteStatement.bindNull(9);
        supportSQLiteStatement.bindNull(10);
    }
}
