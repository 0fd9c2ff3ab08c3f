/*
 * Reads and writes highlight rows through Room. Reads are filtered by language and returned as
 * LiveData, which re-runs the query whenever the highlight table changes. Writes either insert
 * with replace-on-conflict or delete rows for one language or for all languages. The constructor
 * builds one insertion adapter and two shared delete statements, and every write borrows one of
 * these and gives it back afterwards. Each write runs its statement inside a transaction, and the
 * three date-time columns are turned to and from text by a converter that the class holds itself.
 */
package com.peldeto.support.features.carousel.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.support.features.carousel.model.Highlight;
import com.peldeto.support.persistence.CommonConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HighlightDaoImpl implements HighlightDao {
    /**
     * Converts OffsetDateTime values to and from the text stored in start_time, end_time and
     * published_at, in bind on write and in the query callable on read, so both directions use the
     * same format.
     */
    private final CommonConverters converter;
    @NonNull
    private final RoomDatabase database;
    /**
     * Each shared statement is compiled for reuse and handed out by acquire. Every use must call
     * release in a finally block so that later callers can borrow it again.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByLanguageStatement;
    /**
     * Binds a Highlight to the INSERT OR REPLACE statement built in the constructor.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Blocks the calling thread. A null language binds SQL NULL, and because language = NULL is
     * never true in SQL, nothing is deleted in that case.
     */
    @Override
    public void deleteByLanguage(String str) {
        // Room throws here if a suspending transaction is active on this thread, since a blocking
        // write there isn't allowed.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement iAcquire = this.deleteByLanguageStatement.acquire();
        if (str == null) {
            iAcquire.bindNull(1);
        } else {
            iAcquire.bindString(1, str);
        }
        // The outer finally always returns the statement to the shared pool. The inner finally
        // ends the transaction, which rolls back unless setTransactionSuccessful was reached.
        try {
            this.database.beginTransaction();
            try {
                iAcquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByLanguageStatement.release(iAcquire);
        }
    }

    /**
     * The LiveData runs the query when it is observed and runs it again after each invalidation of
     * the highlight table. Rows are sorted by priority ascending, so priorities 2, 0, 1 come out
     * as 0, 1, 2, and ties are broken by published_at text in descending order.
     */
    @Override
    public LiveData getHighlights(String str) {
        // The query is bound once and then reused on every re-run, so it can't be released after
        // each call and is released only in the callable's finalize.
        final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM highlight WHERE language = ? ORDER BY priority ASC, published_at DESC", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        // The table array lists the tables whose changes trigger a re-query, and false means the
        // query runs outside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"highlight"}, false, new Callable<List<Highlight>>() {
            @Override
            protected void finalize() {
                roomSQLiteQueryAcquire.release();
            }

            @Override
            public List<Highlight> call() {
                // Each run opens a new cursor over the same bound query, and the finally block
                // closes it even if a column lookup or row read throws.
                Cursor cursorQuery = DBUtil.query(HighlightDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * doesn't
                    // matter. A missing column throws instead of returning -1.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "headline");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "body");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "image");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "video");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "action");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "language");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "start_time");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "end_time");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "published_at");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "priority");
                    // The list is presized to the row count, so an empty result gives an empty
                    // list and never null.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // Text columns turn SQL NULL into null. The three time columns go through
                        // the converter, and priority is read as a long.
                        arrayList.add(new Highlight(cursorQuery.isNull(columnIndexOrThrow) ? null : cursorQuery.getString(columnIndexOrThrow), cursorQuery.isNull(columnIndexOrThrow2) ? null : cursorQuery.getString(columnIndexOrThrow2), cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3), cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4), cursorQuery.isNull(columnIndexOrThrow5) ? null : cursorQuery.getString(columnIndexOrThrow5), cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6), cursorQuery.isNull(columnIndexOrThrow7) ? null : cursorQuery.getString(columnIndexOrThrow7), HighlightDaoImpl.this.converter.parseOffsetDateTime(cursorQuery.isNull(columnIndexOrThrow8) ? null : cursorQuery.getString(columnIndexOrThrow8)), HighlightDaoImpl.this.converter.parseOffsetDateTime(cursorQuery.isNull(columnIndexOrThrow9) ? null : cursorQuery.getString(columnIndexOrThrow9)), HighlightDaoImpl.this.converter.parseOffsetDateTime(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10)), cursorQuery.getLong(columnIndexOrThrow11)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                }
            }
        });
    }

    /**
     * Inserts the whole list in one transaction, so either all rows are written or none are.
     * Because of INSERT OR REPLACE, a row that conflicts on a key replaces the existing one, and
     * if two items in the list conflict, the later one stays.
     */
    @Override
    public void insertHighlights(List<Highlight> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the interface's default implementation inside a single transaction.
    @Override
    public void replaceHighlights(String str, List<Highlight> list) {
        this.database.beginTransaction();
        try {
            HighlightDao.super.replaceHighlights(str, list);
            // Reached only if the default method returns normally. If it throws, this step is
            // skipped and endTransaction rolls back the whole replacement.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The converter, the adapter and both statements are created once here, tied to this database,
     * and reused for the life of the DAO.
     */
    public HighlightDaoImpl(@NonNull RoomDatabase roomDatabase) {
        this.converter = new CommonConverters();
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<Highlight>(roomDatabase) {
            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, Highlight highlight) {
                // Bind indexes 1 to 11 follow the column order in createQuery, and each nullable
                // text field binds NULL when it is absent.
                if (highlight.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, highlight.getId());
                }
                if (highlight.getHeadline() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, highlight.getHeadline());
                }
                if (highlight.getBody() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, highlight.getBody());
                }
                if (highlight.getImage() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, highlight.getImage());
                }
                if (highlight.getVideo() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, highlight.getVideo());
                }
                if (highlight.getAction() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, highlight.getAction());
                }
                if (highlight.getLanguage() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, highlight.getLanguage());
                }
                // A time value is bound as text only when the converter returns non-null, which
                // keeps the stored value in the form that parseOffsetDateTime reads back.
                String strFormatDateTime = HighlightDaoImpl.this.converter.formatOffsetDateTime(highlight.getStartTime());
                if (strFormatDateTime == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, strFormatDateTime);
                }
                String strFormatDateTime2 = HighlightDaoImpl.this.converter.formatOffsetDateTime(highlight.getEndTime());
                if (strFormatDateTime2 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, strFormatDateTime2);
                }
                String strFormatDateTime3 = HighlightDaoImpl.this.converter.formatOffsetDateTime(highlight.getPublishedAt());
                if (strFormatDateTime3 == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, strFormatDateTime3);
                }
                // Priority is bound with bindLong, with no null branch like the other columns
                // have.
                supportSQLiteStatement.bindLong(11, highlight.getPriority());
            }

            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `highlight` (`id`,`headline`,`body`,`image`,`video`,`action`,`language`,`start_time`,`end_time`,`published_at`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteByLanguageStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM highlight WHERE language = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM highlight";
            }
        };
    }

    /**
     * No converters are registered with the database, because CommonConverters is applied by
     * hand in this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The suspending form of delete-all. CoroutinesRoom.execute runs the callable with true
     * marking it as transactional, and the continuation resumes with Unit once the delete commits.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement iAcquire = HighlightDaoImpl.this.deleteAllStatement.acquire();
                try {
                    HighlightDaoImpl.this.database.beginTransaction();
                    try {
                        iAcquire.executeUpdateDelete();
                        HighlightDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        HighlightDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    // The statement is released even when the delete or the commit throws, so it
                    // stays usable for later calls.
                    HighlightDaoImpl.this.deleteAllStatement.release(iAcquire);
                }
            }
        }, continuation);
    }
}
