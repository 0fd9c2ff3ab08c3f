/*
 * Stores and reads rows of the GuestPeripheralData table as PeripheralData objects through a Room
 * database. Writes go through helpers built once in the constructor and reused on each call: an
 * insertion adapter for insert and a shared delete statement for deleteAll. Each write runs in a
 * transaction that commits only when the call finishes without throwing. The three read methods
 * run a SELECT, resolve every column index once, then walk the cursor and turn each row into a
 * PeripheralData. Five result columns are folded into a nested TestResult, and text columns become
 * typed values through the parser helpers on Peripheral and TestResult.
 */
package app.diagnostic.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.app.diagnostic.database.AppDatabase;
import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

import java.util.ArrayList;
import java.util.List;

import dao.GuestPeripheralDataDao;

/**
 * Every method runs synchronously on the calling thread and keeps no state besides the database
 * handle and the helpers below.
 */
public final class PeripheralDataDao implements GuestPeripheralDataDao {
    /**
     * The database every call goes through; it also owns the transactions and the pooled query
     * objects used below.
     */
    public final RoomDatabase __db;
    public final GuestPeripheralUpdateAdapter __updateAdapterOfPeripheralData;
    /**
     * Insert helper whose insertAndReturnId gives back the new row's id as a Long; it is built
     * once and shared by every insert call.
     */
    public final GuestPeripheralInsertionAdapter __insertionAdapterOfPeripheralData;
    /**
     * Reusable compiled delete statement; each deleteAll borrows it with acquire and hands it back
     * with release, so the next call can reuse the compiled form instead of compiling it again.
     */
    public final GuestPeripheralDeleteAllStatement __preparedStmtOfDeleteAll;

    /**
     * All three helpers are bound to the same database instance, so their writes run inside that
     * database's transactions; AppDatabase must be a RoomDatabase for the field assignment to
     * compile.
     */
    public PeripheralDataDao(final AppDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPeripheralData = new GuestPeripheralInsertionAdapter(__db);
        this.__updateAdapterOfPeripheralData = new GuestPeripheralUpdateAdapter(__db);
        this.__preparedStmtOfDeleteAll = new GuestPeripheralDeleteAllStatement(__db);
    }

    @Override
    public Long insert(final PeripheralData peripheralData) {
        // Room check that throws if this blocking call is made inside a suspending transaction,
        // before any work starts.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The id comes from the insertion adapter; if it throws, the success flag below is
            // never set, and endTransaction rolls the insert back before the exception leaves.
            final Long _result = this.__insertionAdapterOfPeripheralData.insertAndReturnId(peripheralData);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both paths: it commits when setTransactionSuccessful was reached and rolls
            // back otherwise.
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is borrowed before the transaction opens and is returned only in the
        // finally, so it goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // Removes every row in one statement; the deleted-row count it returns is not passed
            // on to the caller.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released last, after the transaction has closed, so the statement is not handed out
            // again while it is still in use.
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<PeripheralData> getAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite reads them.
        final String _sql = "SELECT * FROM GuestPeripheralData";
        // Pooled query object with zero bind slots; it must be released in the finally to go back
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means the query has no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indices are resolved once per query rather than once per row; each lookup
            // throws if the table has no column of that name, so a renamed column fails here
            // before any row is read.
            final int _cursorIndexOfAutomatedRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_run_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfTimeTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "time_taken");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            // Presized to the row count; an empty table gives an empty list, never null.
            final List<PeripheralData> _result = new ArrayList<PeripheralData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TestResult _tmpTestResult;
                // A TestResult is built when at least one of its five columns is non-null; only a
                // row with all five null gets a null TestResult. Example: result null, count 2 and
                // the other three null still yields a TestResult with count 2.
                if (!(_cursor.isNull(_cursorIndexOfResult) && _cursor.isNull(_cursorIndexOfCount) && _cursor.isNull(_cursorIndexOfTimeTaken) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime))) {
                    _tmpTestResult = new TestResult();
                    final String _tmp;
                    // A null result column reaches parseResult as null rather than as a string, so
                    // the parser decides what a missing result becomes.
                    _tmp = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);

                    _tmpTestResult.setResult(TestResult.ResultParser.parseResult(_tmp));
                    final int _tmpCount;
                    // count and the three time columns are read without a null check;
                    // SQLite-backed cursors return 0 for a null, so a partly filled row such as
                    // count 2 with null times gets times of 0.
                    _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                    _tmpTestResult.setCount(_tmpCount);
                    final long _tmpTimeTaken;
                    _tmpTimeTaken = _cursor.getLong(_cursorIndexOfTimeTaken);
                    _tmpTestResult.setTimeTaken(_tmpTimeTaken);
                    final long _tmpStartTime;
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                    _tmpTestResult.setStartTime(_tmpStartTime);
                    final long _tmpEndTime;
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                    _tmpTestResult.setEndTime(_tmpEndTime);
                } else {
                    _tmpTestResult = null;
                }
                final PeripheralData _item = new PeripheralData();
                final int _tmpAutomatedRunId;
                // automated_run_id and id are read as ints with no null check and feed
                // setAutomaticTestRun and setPeripheralId.
                _tmpAutomatedRunId = _cursor.getInt(_cursorIndexOfAutomatedRunId);
                _item.setAutomaticTestRun(_tmpAutomatedRunId);
                final int _tmpPeripheralId;
                _tmpPeripheralId = _cursor.getInt(_cursorIndexOfId);
                _item.setPeripheralId(_tmpPeripheralId);
                final String _tmp_1;
                // Each text column reaches its parser as null when the column is null, so the
                // parsers decide how a missing type, category, kind or mode maps.
                _tmp_1 = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                _item.setType(Peripheral.TypeParser.parseType(_tmp_1));
                final String _tmp_2;
                _tmp_2 = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
                _item.setCategory(Peripheral.CategoryParser.parseCategory(_tmp_2));
                final String _tmp_3;
                _tmp_3 = _cursor.isNull(_cursorIndexOfKind) ? null : _cursor.getString(_cursorIndexOfKind);
                // parseKind is reached through a typed null reference
                _item.setKind(((Peripheral.KindParser) null).parseKind(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.isNull(_cursorIndexOfMode) ? null : _cursor.getString(_cursorIndexOfMode);
                _item.setMode(Peripheral.ModeParser.parseMode(_tmp_4));
                // This is null when all five result columns were null, as decided at the top of
                // the loop.
                _item.setTestResult(_tmpTestResult);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Close and release run even if a column lookup or a parser throws, so the cursor and
            // the pooled query are not left open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PeripheralData> getByMode(final Peripheral.Mode mode) {
        // Mode matches the lower-case mode column because SQLite column names are
        // case-insensitive.
        final String _sql = "SELECT * FROM GuestPeripheralData WHERE Mode = ?";
        // One bind slot, filled below at index 1, since bind indices start at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The mode is stored as text, so it is converted with the same ModeParser that turns the
        // column back into a value when reading.
        final String _tmp = Peripheral.ModeParser.modeToString(mode);
        // A null string is bound as NULL; in SQL Mode = NULL is never true, so that call returns
        // an empty list.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // From here on, the row mapping is the same as in getAll.
            final int _cursorIndexOfAutomatedRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_run_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfTimeTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "time_taken");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final List<PeripheralData> _result = new ArrayList<PeripheralData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TestResult _tmpTestResult;
                // Same rule as in getAll: TestResult is null only when result, count, time_taken,
                // start_time and end_time are all null.
                if (!(_cursor.isNull(_cursorIndexOfResult) && _cursor.isNull(_cursorIndexOfCount) && _cursor.isNull(_cursorIndexOfTimeTaken) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime))) {
                    _tmpTestResult = new TestResult();
                    final String _tmp_1;
                    _tmp_1 = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);

                    _tmpTestResult.setResult(TestResult.ResultParser.parseResult(_tmp_1));
                    final int _tmpCount;
                    // As in getAll, a null count or time column in a partly filled row is read as
                    // 0.
                    _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                    _tmpTestResult.setCount(_tmpCount);
                    final long _tmpTimeTaken;
                    _tmpTimeTaken = _cursor.getLong(_cursorIndexOfTimeTaken);
                    _tmpTestResult.setTimeTaken(_tmpTimeTaken);
                    final long _tmpStartTime;
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                    _tmpTestResult.setStartTime(_tmpStartTime);
                    final long _tmpEndTime;
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                    _tmpTestResult.setEndTime(_tmpEndTime);
                } else {
                    _tmpTestResult = null;
                }
                final PeripheralData _item = new PeripheralData();
                final int _tmpAutomatedRunId;
                _tmpAutomatedRunId = _cursor.getInt(_cursorIndexOfAutomatedRunId);
                _item.setAutomaticTestRun(_tmpAutomatedRunId);
                final int _tmpPeripheralId;
                _tmpPeripheralId = _cursor.getInt(_cursorIndexOfId);
                _item.setPeripheralId(_tmpPeripheralId);
                final String _tmp_2;
                _tmp_2 = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                _item.setType(Peripheral.TypeParser.parseType(_tmp_2));
                final String _tmp_3;
                _tmp_3 = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
                _item.setCategory(Peripheral.CategoryParser.parseCategory(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.isNull(_cursorIndexOfKind) ? null : _cursor.getString(_cursorIndexOfKind);
                // parseKind is reached through a typed null reference
                _item.setKind(((Peripheral.KindParser) null).parseKind(_tmp_4));
                final String _tmp_5;
                _tmp_5 = _cursor.isNull(_cursorIndexOfMode) ? null : _cursor.getString(_cursorIndexOfMode);
                // Mode is parsed back from the row even though the WHERE clause fixed it, so every
                // item carries the value as stored.
                _item.setMode(Peripheral.ModeParser.parseMode(_tmp_5));
                _item.setTestResult(_tmpTestResult);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled query are freed on both the normal and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PeripheralData> getGroupwise(final Peripheral.Mode mode) {
        // Same filter as getByMode, with rows sorted by automated_run_id from highest to lowest,
        // so rows of one run come out next to each other, in no fixed order within the run.
        // Example: run ids 2, 5, 2 come back as 5, 2, 2.
        final String _sql = "SELECT * FROM GuestPeripheralData WHERE Mode = ? Order By automated_run_id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Converted and bound exactly as in getByMode, including the NULL case that matches no
        // rows.
        final String _tmp = Peripheral.ModeParser.modeToString(mode);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfAutomatedRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "automated_run_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final int _cursorIndexOfTimeTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "time_taken");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            final List<PeripheralData> _result = new ArrayList<PeripheralData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TestResult _tmpTestResult;
                // A TestResult is created unless all five of its columns are null in this row.
                if (!(_cursor.isNull(_cursorIndexOfResult) && _cursor.isNull(_cursorIndexOfCount) && _cursor.isNull(_cursorIndexOfTimeTaken) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime))) {
                    _tmpTestResult = new TestResult();
                    final String _tmp_1;
                    _tmp_1 = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);

                    _tmpTestResult.setResult(TestResult.ResultParser.parseResult(_tmp_1));
                    final int _tmpCount;
                    _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                    _tmpTestResult.setCount(_tmpCount);
                    final long _tmpTimeTaken;
                    _tmpTimeTaken = _cursor.getLong(_cursorIndexOfTimeTaken);
                    _tmpTestResult.setTimeTaken(_tmpTimeTaken);
                    final long _tmpStartTime;
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                    _tmpTestResult.setStartTime(_tmpStartTime);
                    final long _tmpEndTime;
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                    _tmpTestResult.setEndTime(_tmpEndTime);
                } else {
                    _tmpTestResult = null;
                }
                final PeripheralData _item = new PeripheralData();
                final int _tmpAutomatedRunId;
                _tmpAutomatedRunId = _cursor.getInt(_cursorIndexOfAutomatedRunId);
                // This is the sort key, so the run ids in the returned list only go down or stay
                // the same from one item to the next.
                _item.setAutomaticTestRun(_tmpAutomatedRunId);
                final int _tmpPeripheralId;
                _tmpPeripheralId = _cursor.getInt(_cursorIndexOfId);
                _item.setPeripheralId(_tmpPeripheralId);
                final String _tmp_2;
                _tmp_2 = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                _item.setType(Peripheral.TypeParser.parseType(_tmp_2));
                final String _tmp_3;
                _tmp_3 = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
                _item.setCategory(Peripheral.CategoryParser.parseCategory(_tmp_3));
                final String _tmp_4;
                _tmp_4 = _cursor.isNull(_cursorIndexOfKind) ? null : _cursor.getString(_cursorIndexOfKind);
                // parseKind is reached through a typed null reference
                _item.setKind(((Peripheral.KindParser) null).parseKind(_tmp_4));
                final String _tmp_5;
                _tmp_5 = _cursor.isNull(_cursorIndexOfMode) ? null : _cursor.getString(_cursorIndexOfMode);
                _item.setMode(Peripheral.ModeParser.parseMode(_tmp_5));
                _item.setTestResult(_tmpTestResult);
                // Appending in cursor order keeps the descending run order from the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup runs whether mapping finished or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
