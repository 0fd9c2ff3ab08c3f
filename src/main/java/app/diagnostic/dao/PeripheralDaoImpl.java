/*
 * Reads and writes peripheral rows in the AsvPeripherals table through the Room database given to
 * the constructor. The three writes use helpers built once in the constructor: the insertion and
 * update adapters and a shared delete statement. Each write runs in its own transaction. The three
 * reads acquire a RoomSQLiteQuery, run it to a cursor, and turn rows into Peripheral objects with
 * an optional TestResult. They close the cursor and release the query in finally. Every method
 * first asserts that no suspending transaction is active, since each one blocks the calling
 * thread.
 */
package app.diagnostic.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.model.TestResult;

import java.util.ArrayList;
import java.util.List;

import data.PeripheralDao;

public final class PeripheralDaoImpl implements PeripheralDao {
    /**
     * Shared statement behind deleteAll; acquired and released around each call.
     */
    public final PeripheralDeleteAllStatement deleteAllStatement;
    public final RoomDatabase database;
    public final PeripheralInsertionAdapter insertionAdapter;
    public final PeripheralUpdateAdapter updateAdapter;

    /**
     * All three write helpers are created against the same database, so they share its connection
     * and transactions with the queries below.
     */
    public PeripheralDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new PeripheralInsertionAdapter(roomDatabase);
        this.updateAdapter = new PeripheralUpdateAdapter(roomDatabase);
        this.deleteAllStatement = new PeripheralDeleteAllStatement(roomDatabase);
    }

    /**
     * Returns every AsvPeripherals row as a Peripheral in cursor order; an empty table gives an
     * empty list, not null. The query has no arguments, so it is acquired with 0 bind slots.
     */
    @Override
    public List getAll() {
        RoomSQLiteQuery roomSQLiteQuery;
        List arrayList;
        TestResult testResult;
        Peripheral peripheral;
        roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM AsvPeripherals", 0);
        // Room throws IllegalStateException here if a suspending transaction is active, because
        // this blocking read would run outside it.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal; the cursor is closed in finally below.
        Cursor query = DBUtil.query(database, roomSQLiteQuery, false, null);
        try {
            // Column positions are looked up once by name rather than per row; each lookup throws
            // IllegalArgumentException if the table lacks that column, so a schema mismatch
            // surfaces here.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "category");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "kind");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "mode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "result");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "count");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "time_taken");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "start_time");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "end_time");
            // Sized to the row count so adding every row needs no regrowth.
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // The embedded test result is absent when all of its columns are null
                if (query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7)
                        && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9)
                        && query.isNull(columnIndexOrThrow10)) {
                    testResult = null;
                } else {
                    // Reached when at least one of the five columns has a value; numbers read from
                    // NULL columns come back as 0 from SQLite cursors, so e.g. result NULL with
                    // count 3 gives count 3, times 0, and whatever the parser returns for null.
                    testResult = new TestResult();
                    testResult.setResult(TestResult.ResultParser.parseResult(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                    testResult.setCount(query.getInt(columnIndexOrThrow7));
                    testResult.setTimeTaken(query.getLong(columnIndexOrThrow8));
                    testResult.setStartTime(query.getLong(columnIndexOrThrow9));
                    testResult.setEndTime(query.getLong(columnIndexOrThrow10));
                }
                // Each enum column is turned back into its type by its parser, with a NULL column
                // passed as null rather than read as a string.
                peripheral = new Peripheral();
                peripheral.setPeripheralId(query.getInt(columnIndexOrThrow));
                peripheral.setType(Peripheral.TypeParser.parseType(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2)));
                peripheral.setCategory(Peripheral.CategoryParser.parseCategory(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                peripheral.setKind(((Peripheral.KindParser) null).parseKind(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
                peripheral.setMode(Peripheral.ModeParser.parseMode(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)));
                // testResult is reassigned on every row, so a row without results never inherits
                // the previous row's object.
                peripheral.setTestResult(testResult);
                arrayList.add(peripheral);
            }
            return arrayList;
        } finally {
            // Runs even when mapping throws; release returns the query object to Room's shared
            // pool, so it must not be used after this.
            query.close();
            roomSQLiteQuery.release();
        }
    }

    /**
     * Inserts one peripheral in its own transaction and returns the new row id from SQLite, boxed
     * as Long. If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
     * the insert back.
     */
    @Override
    public Long insert(Peripheral peripheral) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long insertAndReturnId = insertionAdapter.insertAndReturnId(peripheral);
            // Marks success before returning, so endTransaction in finally commits instead of
            // rolling back.
            database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns every row whose mode column equals the given mode's string form, mapped the same way
     * as in getAll.
     */
    @Override
    public List getByMode(Peripheral.Mode mode) {
        List arrayList;
        TestResult testResult;
        Peripheral peripheral;
        // SQLite compares column names case-insensitively, so Mode in the WHERE clause is the mode
        // column read below.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AsvPeripherals WHERE Mode = ?", 1);
        String modeToString = Peripheral.ModeParser.modeToString(mode);
        // A mode that converts to null is bound as NULL, and because Mode = NULL is never true in
        // SQL, the result is then an empty list.
        if (modeToString == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, modeToString);
        }
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "category");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "kind");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "mode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "result");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "count");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "time_taken");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "start_time");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "end_time");
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                if (query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7)
                        && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9)
                        && query.isNull(columnIndexOrThrow10)) {
                    testResult = null;
                } else {
                    testResult = new TestResult();
                    testResult.setResult(TestResult.ResultParser.parseResult(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                    testResult.setCount(query.getInt(columnIndexOrThrow7));
                    testResult.setTimeTaken(query.getLong(columnIndexOrThrow8));
                    testResult.setStartTime(query.getLong(columnIndexOrThrow9));
                    testResult.setEndTime(query.getLong(columnIndexOrThrow10));
                }
                peripheral = new Peripheral();
                peripheral.setPeripheralId(query.getInt(columnIndexOrThrow));
                peripheral.setType(Peripheral.TypeParser.parseType(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2)));
                peripheral.setCategory(Peripheral.CategoryParser.parseCategory(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                peripheral.setKind(((Peripheral.KindParser) null).parseKind(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
                peripheral.setMode(Peripheral.ModeParser.parseMode(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)));
                peripheral.setTestResult(testResult);
                arrayList.add(peripheral);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the first row whose type matches, or null when none does; if several rows share the
     * type, only the one SQLite returns first is mapped and the rest are ignored.
     */
    @Override
    public Peripheral getByType(Peripheral.Type type) {
        Peripheral peripheral;
        TestResult testResult;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AsvPeripherals WHERE Type = ?", 1);
        String typeToString = Peripheral.TypeParser.typeToString(type);
        // A type that converts to null binds NULL, which matches no row, so the method returns
        // null.
        if (typeToString == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, typeToString);
        }
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "category");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "kind");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "mode");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "result");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "count");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "time_taken");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "start_time");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "end_time");
            // moveToFirst is false on an empty result, which leads to the null return below.
            if (query.moveToFirst()) {
                if (query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7)
                        && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9)
                        && query.isNull(columnIndexOrThrow10)) {
                    testResult = null;
                } else {
                    testResult = new TestResult();
                    testResult.setResult(TestResult.ResultParser.parseResult(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
                    testResult.setCount(query.getInt(columnIndexOrThrow7));
                    testResult.setTimeTaken(query.getLong(columnIndexOrThrow8));
                    testResult.setStartTime(query.getLong(columnIndexOrThrow9));
                    testResult.setEndTime(query.getLong(columnIndexOrThrow10));
                }
                peripheral = new Peripheral();
                peripheral.setPeripheralId(query.getInt(columnIndexOrThrow));
                peripheral.setType(Peripheral.TypeParser.parseType(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2)));
                peripheral.setCategory(Peripheral.CategoryParser.parseCategory(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3)));
                peripheral.setKind(((Peripheral.KindParser) null).parseKind(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
                peripheral.setMode(Peripheral.ModeParser.parseMode(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)));
                peripheral.setTestResult(testResult);
            } else {
                peripheral = null;
            }
            return peripheral;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Overwrites the row whose id equals the peripheral's id, inside its own transaction; the
     * changed-row count from handle is dropped, so an id matching no row changes nothing and
     * reports nothing.
     */
    @Override
    public void update(Peripheral peripheral) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(peripheral);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released after it ends, in finally, so the
        // shared statement goes back for reuse even if the delete throws.
        SupportSQLiteStatement acquire = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(acquire);
        }
    }
}
