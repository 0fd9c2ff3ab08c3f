/*
 * Stores notifications in the notification table through Room and turns each row back into a
 * NotificationEntity, with its PreviewEntity and ContentEntity kept as preview_ and content_
 * prefixed columns of the same row. Reads come in three forms: LiveData queries that Room's
 * invalidation tracker re-runs whenever the notification table changes, a suspending loadAll run
 * through CoroutinesRoom, and a blocking lookup by identifier. Writes go through adapters and
 * shared statements that the constructor builds once. Each write runs between beginTransaction and
 * endTransaction, so an exception rolls back everything it did. The type column and the four time
 * columns pass through typeConverter and instantConverter in both directions, and the readers'
 * null and 0/1 decoding mirrors what the bind methods write.
 */
package com.peldeto.support.features.notifications.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldeto.support.features.notifications.entity.ContentEntity;
import com.peldeto.support.features.notifications.entity.NotificationEntity;
import com.peldeto.support.features.notifications.entity.PreviewEntity;
import com.peldeto.support.features.notifications.model.NotificationType;
import com.peldeto.support.persistence.CommonConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

public final class NotificationDaoImpl implements NotificationDao {
    /**
     * Turns NotificationType into the text stored in the type column and back again; every read
     * path and both bind methods call it, so a change to its text form must stay readable for rows
     * already stored.
     */
    private final NotificationTypeConverter typeConverter;
    /**
     * Converts between Instant and the nullable long kept in startTime, endTime, createdAt and
     * updatedAt; the readers pass null through it whenever a column is NULL.
     */
    private final CommonConverters instantConverter;
    /**
     * The database that every query, statement and transaction in this class runs against; its
     * invalidation tracker drives the LiveData returned by the observe methods and getCount.
     */
    private final RoomDatabase database;
    /**
     * Writes a whole row with INSERT OR ABORT and returns its row id; insert and insertEntity both
     * use it.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Deletes by id alone; no other field of the passed entity takes part.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Overwrites all 22 columns of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Reused statement for setPreviewAsSeen; callers must acquire it and release it again, even
     * when execution throws.
     */
    private final SharedSQLiteStatement markPreviewSeenStatement;
    /**
     * Reused statement for deleteByIdentifier, acquired and released on every call in the same
     * way.
     */
    private final SharedSQLiteStatement deleteByIdentifierStatement;

    /**
     * Returns LiveData holding at most one NotificationEntity, or null when no row matches; the
     * tracker re-runs the callable after each change to the notification table, so the value
     * follows inserts, updates and seen-flag changes.
     */
    @Override
    public LiveData observeNotifications() {
        // The fixed cursor indexes below depend on this exact SELECT order. Indexes 0 to 4 are the
        // preview columns, 5 to 11 the content columns, and 12 to 21 the notification columns. At
        // most one row is returned: a released notification whose promoted preview is still
        // unseen, newest updatedAt first. SQLite sorts NULL below every value, so rows with a
        // NULL updatedAt come last under DESC.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT `preview_title`, `preview_description`, `preview_previewType`, `preview_isPromoted`, `preview_hasBeenSeen`, `content_introduction`, `content_iconUrl`, `content_imageUrl`, `content_headline`, `content_body`, `content_ctaText`, `content_ctaAction`, `notification`.`id` AS `id`, `notification`.`identifier` AS `identifier`, `notification`.`revision` AS `revision`, `notification`.`type` AS `type`, `notification`.`hasBeenSeen` AS `hasBeenSeen`, `notification`.`hasBeenReleased` AS `hasBeenReleased`, `notification`.`startTime` AS `startTime`, `notification`.`endTime` AS `endTime`, `notification`.`createdAt` AS `createdAt`, `notification`.`updatedAt` AS `updatedAt` FROM notification WHERE preview_isPromoted = 1 and preview_hasBeenSeen = 0 and hasBeenReleased = 1 ORDER BY updatedAt DESC LIMIT 1", 0);
        // Only writes to the notification table trigger a re-query, and false means the callable
        // is not wrapped in a transaction of its own.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<NotificationEntity>() {
            @Override
            public NotificationEntity call() {
                NotificationEntity entity = null;
                final Cursor cursor = DBUtil.query(NotificationDaoImpl.this.database, roomQuery, false, null);
                try {
                    // When nothing matches, moveToFirst returns false, entity stays null, and
                    // observers receive null instead of an exception.
                    if (cursor.moveToFirst()) {
                        // Index 12 is the first notification column in the SELECT list; the
                        // preview and content parts are read further down, from indexes 0 to 11.
                        final long id = cursor.getLong(12);
                        // Each nullable text column is tested with isNull first so that a NULL
                        // reaches the entity as null.
                        final String identifier = cursor.isNull(13) ? null : cursor.getString(13);
                        final long revision = cursor.getLong(14);
                        final String typeName = cursor.isNull(15) ? null : cursor.getString(15);
                        // typeName may be null here, and the converter decides what
                        // NotificationType that gives.
                        final NotificationType type = NotificationDaoImpl.this.typeConverter.fromString(typeName);
                        // Flags are stored as integers; any value other than 0 reads as true,
                        // which matches the 1 or 0 that the bind methods write.
                        final boolean hasBeenSeen = cursor.getInt(16) != 0;
                        final boolean hasBeenReleased = cursor.getInt(17) != 0;
                        // The isNull test keeps a NULL time as null all the way through the
                        // converter, instead of turning whatever getLong returns for NULL into a
                        // real Instant.
                        final Long startTimestamp = cursor.isNull(18) ? null : Long.valueOf(cursor.getLong(18));
                        final Instant startTime = NotificationDaoImpl.this.instantConverter.instantFromMillis(startTimestamp);
                        final Long endTimestamp = cursor.isNull(19) ? null : Long.valueOf(cursor.getLong(19));
                        final Instant endTime = NotificationDaoImpl.this.instantConverter.instantFromMillis(endTimestamp);
                        final Long createdTimestamp = cursor.isNull(20) ? null : Long.valueOf(cursor.getLong(20));
                        final Instant createdAt = NotificationDaoImpl.this.instantConverter.instantFromMillis(createdTimestamp);
                        final Long updatedTimestamp = cursor.isNull(21) ? null : Long.valueOf(cursor.getLong(21));
                        final Instant updatedAt = NotificationDaoImpl.this.instantConverter.instantFromMillis(updatedTimestamp);
                        final String title = cursor.isNull(0) ? null : cursor.getString(0);
                        final String description = cursor.isNull(1) ? null : cursor.getString(1);
                        final String previewType = cursor.isNull(2) ? null : cursor.getString(2);
                        final boolean isPromoted = cursor.getInt(3) != 0;
                        final boolean previewHasBeenSeen = cursor.getInt(4) != 0;
                        // Columns 0 to 4 rebuild the embedded preview in constructor order: title,
                        // description, type, promoted flag, seen flag.
                        final PreviewEntity previewEntity = new PreviewEntity(title, description, previewType, isPromoted, previewHasBeenSeen);
                        final String introduction = cursor.isNull(5) ? null : cursor.getString(5);
                        final String iconUrl = cursor.isNull(6) ? null : cursor.getString(6);
                        final String imageUrl = cursor.isNull(7) ? null : cursor.getString(7);
                        final String headline = cursor.isNull(8) ? null : cursor.getString(8);
                        final String body = cursor.isNull(9) ? null : cursor.getString(9);
                        final String ctaText = cursor.isNull(10) ? null : cursor.getString(10);
                        final String ctaAction = cursor.isNull(11) ? null : cursor.getString(11);
                        // Columns 5 to 11 rebuild the embedded content in constructor order,
                        // ending with the call-to-action text and action.
                        final ContentEntity contentEntity = new ContentEntity(introduction, iconUrl, imageUrl, headline, body, ctaText, ctaAction);
                        // The arguments follow the constructor order, which differs from the
                        // column order: preview and content come before the two flags and the four
                        // times.
                        entity = new NotificationEntity(id, identifier, revision, type, previewEntity, contentEntity, hasBeenSeen, hasBeenReleased, startTime, endTime, createdAt, updatedAt);
                    }
                } finally {
                    // Only the cursor is closed here; roomQuery stays alive because the LiveData
                    // runs this same callable again on each invalidation.
                    cursor.close();
                }
                return entity;
            }

            // The query is returned to Room's pool only when the callable is garbage collected,
            // since releasing it inside call would leave later re-runs with a recycled query.
            @Override
            protected void finalize() {
                roomQuery.release();
            }
        });
    }

    /**
     * Returns LiveData with a list of every released notification, re-queried whenever the
     * notification table changes; the SQL has no ORDER BY, so the list order is whatever SQLite
     * returns.
     */
    @Override
    public LiveData observeAll() {
        // The SELECT list is the same as in observeNotifications, so the fixed indexes read below
        // mean the same columns; only the WHERE clause differs, and it has no limit.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT `preview_title`, `preview_description`, `preview_previewType`, `preview_isPromoted`, `preview_hasBeenSeen`, `content_introduction`, `content_iconUrl`, `content_imageUrl`, `content_headline`, `content_body`, `content_ctaText`, `content_ctaAction`, `notification`.`id` AS `id`, `notification`.`identifier` AS `identifier`, `notification`.`revision` AS `revision`, `notification`.`type` AS `type`, `notification`.`hasBeenSeen` AS `hasBeenSeen`, `notification`.`hasBeenReleased` AS `hasBeenReleased`, `notification`.`startTime` AS `startTime`, `notification`.`endTime` AS `endTime`, `notification`.`createdAt` AS `createdAt`, `notification`.`updatedAt` AS `updatedAt` FROM notification WHERE hasBeenReleased = 1", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<List<NotificationEntity>>() {
            @Override
            public List<NotificationEntity> call() {
                final Cursor cursor = DBUtil.query(NotificationDaoImpl.this.database, roomQuery, false, null);
                List<NotificationEntity> list;
                try {
                    // The list is sized from the cursor's row count, so adding rows never has to
                    // grow it.
                    list = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row; an
                    // empty result gives an empty list, never null.
                    while (cursor.moveToNext()) {
                        final long id = cursor.getLong(12);
                        final String identifier = cursor.isNull(13) ? null : cursor.getString(13);
                        final long revision = cursor.getLong(14);
                        final String typeName = cursor.isNull(15) ? null : cursor.getString(15);
                        final NotificationType type = NotificationDaoImpl.this.typeConverter.fromString(typeName);
                        final boolean hasBeenSeen = cursor.getInt(16) != 0;
                        final boolean hasBeenReleased = cursor.getInt(17) != 0;
                        final Long startTimestamp = cursor.isNull(18) ? null : Long.valueOf(cursor.getLong(18));
                        final Instant startTime = NotificationDaoImpl.this.instantConverter.instantFromMillis(startTimestamp);
                        final Long endTimestamp = cursor.isNull(19) ? null : Long.valueOf(cursor.getLong(19));
                        final Instant endTime = NotificationDaoImpl.this.instantConverter.instantFromMillis(endTimestamp);
                        final Long createdTimestamp = cursor.isNull(20) ? null : Long.valueOf(cursor.getLong(20));
                        final Instant createdAt = NotificationDaoImpl.this.instantConverter.instantFromMillis(createdTimestamp);
                        final Long updatedTimestamp = cursor.isNull(21) ? null : Long.valueOf(cursor.getLong(21));
                        final Instant updatedAt = NotificationDaoImpl.this.instantConverter.instantFromMillis(updatedTimestamp);
                        final String title = cursor.isNull(0) ? null : cursor.getString(0);
                        final String description = cursor.isNull(1) ? null : cursor.getString(1);
                        final String previewType = cursor.isNull(2) ? null : cursor.getString(2);
                        final boolean isPromoted = cursor.getInt(3) != 0;
                        final boolean previewHasBeenSeen = cursor.getInt(4) != 0;
                        final PreviewEntity previewEntity = new PreviewEntity(title, description, previewType, isPromoted, previewHasBeenSeen);
                        final String introduction = cursor.isNull(5) ? null : cursor.getString(5);
                        final String iconUrl = cursor.isNull(6) ? null : cursor.getString(6);
                        final String imageUrl = cursor.isNull(7) ? null : cursor.getString(7);
                        final String headline = cursor.isNull(8) ? null : cursor.getString(8);
                        final String body = cursor.isNull(9) ? null : cursor.getString(9);
                        final String ctaText = cursor.isNull(10) ? null : cursor.getString(10);
                        final String ctaAction = cursor.isNull(11) ? null : cursor.getString(11);
                        final ContentEntity contentEntity = new ContentEntity(introduction, iconUrl, imageUrl, headline, body, ctaText, ctaAction);
                        // Each row is mapped exactly as in observeNotifications and appended, so
                        // the list keeps the cursor's order.
                        list.add(new NotificationEntity(id, identifier, revision, type, previewEntity, contentEntity, hasBeenSeen, hasBeenReleased, startTime, endTime, createdAt, updatedAt));
                    }
                } finally {
                    // Only the cursor is closed; the query stays usable for the next invalidation
                    // and is released in finalize.
                    cursor.close();
                }
                return list;
            }

            // Releases the shared query once the LiveData's callable is no longer reachable, for
            // the same reason as in observeNotifications.
            @Override
            protected void finalize() {
                roomQuery.release();
            }
        });
    }

    /**
     * Suspending insert that resumes with the new row id; the true flag tells CoroutinesRoom the
     * work is a transaction, and the callable still opens one explicitly around the write.
     */
    @Override
    public Object insertEntity(final NotificationEntity entity, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() {
                // setTransactionSuccessful is reached only when the insert did not throw, so
                // endTransaction in finally commits a good insert and rolls back a failed one,
                // such as an INSERT OR ABORT conflict.
                NotificationDaoImpl.this.database.beginTransaction();
                Long id;
                try {
                    // insertAndReturnId runs the insertion adapter's statement with the entity's
                    // values bound, so the id stored follows the nullif rule in its SQL.
                    id = NotificationDaoImpl.this.insertionAdapter.insertAndReturnId(entity);
                    NotificationDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    NotificationDaoImpl.this.database.endTransaction();
                }
                return id;
            }
        }, $completion);
    }

    /**
     * Suspending update of the row whose id equals the entity's id; if no row has that id, nothing
     * changes and no error is raised.
     */
    @Override
    public Object updateEntity(final NotificationEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                NotificationDaoImpl.this.database.beginTransaction();
                try {
                    // The update adapter binds all 22 values plus the id for the WHERE clause, so
                    // every column is overwritten, including fields the caller left unchanged.
                    NotificationDaoImpl.this.updateAdapter.handle(entity);
                    NotificationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NotificationDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Suspending delete keyed only on the entity's id; a missing row is not an error.
     */
    @Override
    public Object deleteEntity(final NotificationEntity entity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                NotificationDaoImpl.this.database.beginTransaction();
                try {
                    NotificationDaoImpl.this.deletionAdapter.handle(entity);
                    NotificationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NotificationDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Blocking twin of updateEntity for callers outside coroutines, with the same write and the
     * same commit or rollback rules.
     */
    @Override
    public void updateEntityNow(NotificationEntity entity) {
        // Room raises an error here if the call comes from inside a suspending transaction, where
        // a blocking transaction on this thread is not allowed.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Blocking lookup of one notification by identifier, released or not; returns null when no row
     * matches.
     */
    @Override
    public NotificationEntity getByIdentifier(String identifier) {
        // LIMIT 1 means that if several rows share an identifier, only one comes back and the SQL
        // does not say which.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM notification WHERE identifier = ? LIMIT 1", 1);
        // A null identifier binds NULL, and in SQL identifier = NULL is never true, so a null
        // argument always ends with a null result.
        if (identifier == null) {
            roomQuery.bindNull(1);
        }
        else {
            roomQuery.bindString(1, identifier);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, roomQuery, false, (CancellationSignal) null);
        NotificationEntity result;
        try {
            // SELECT * gives columns in table order rather than a fixed list, so each index is
            // looked up by name; a missing column throws before any row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "revision");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "hasBeenSeen");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "hasBeenReleased");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "startTime");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "endTime");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "preview_title");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "preview_description");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "preview_previewType");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "preview_isPromoted");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "preview_hasBeenSeen");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "content_introduction");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "content_iconUrl");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "content_imageUrl");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "content_headline");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "content_body");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "content_ctaText");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "content_ctaAction");
            // With no matching row the branch is skipped and result is set to null.
            if (cursor.moveToFirst()) {
                final long id = cursor.getLong(columnIndexOrThrow);
                String notificationIdentifier;
                if (cursor.isNull(columnIndexOrThrow2)) {
                    notificationIdentifier = null;
                }
                else {
                    notificationIdentifier = cursor.getString(columnIndexOrThrow2);
                }
                final long revision = cursor.getLong(columnIndexOrThrow3);
                String typeName;
                if (cursor.isNull(columnIndexOrThrow4)) {
                    typeName = null;
                }
                else {
                    typeName = cursor.getString(columnIndexOrThrow4);
                }
                // The type column may be NULL, so the converter can receive null here just as in
                // the LiveData readers.
                final NotificationType type = this.typeConverter.fromString(typeName);
                final boolean hasBeenSeen = cursor.getInt(columnIndexOrThrow5) != 0;
                final boolean hasBeenReleased = cursor.getInt(columnIndexOrThrow6) != 0;
                Long startTimestamp;
                if (cursor.isNull(columnIndexOrThrow7)) {
                    startTimestamp = null;
                }
                else {
                    // The boxed Long keeps the difference between a NULL column and a stored 0,
                    // which the Instant converter needs.
                    startTimestamp = cursor.getLong(columnIndexOrThrow7);
                }
                final Instant startTime = this.instantConverter.instantFromMillis(startTimestamp);
                Long endTimestamp;
                if (cursor.isNull(columnIndexOrThrow8)) {
                    endTimestamp = null;
                }
                else {
                    endTimestamp = cursor.getLong(columnIndexOrThrow8);
                }
                final Instant endTime = this.instantConverter.instantFromMillis(endTimestamp);
                Long createdTimestamp;
                if (cursor.isNull(columnIndexOrThrow9)) {
                    createdTimestamp = null;
                }
                else {
                    createdTimestamp = cursor.getLong(columnIndexOrThrow9);
                }
                final Instant createdAt = this.instantConverter.instantFromMillis(createdTimestamp);
                Long updatedTimestamp;
                if (cursor.isNull(columnIndexOrThrow10)) {
                    updatedTimestamp = null;
                }
                else {
                    updatedTimestamp = cursor.getLong(columnIndexOrThrow10);
                }
                final Instant updatedAt = this.instantConverter.instantFromMillis(updatedTimestamp);
                String title;
                if (cursor.isNull(columnIndexOrThrow11)) {
                    title = null;
                }
                else {
                    title = cursor.getString(columnIndexOrThrow11);
                }
                String description;
                if (cursor.isNull(columnIndexOrThrow12)) {
                    description = null;
                }
                else {
                    description = cursor.getString(columnIndexOrThrow12);
                }
                String previewType;
                if (cursor.isNull(columnIndexOrThrow13)) {
                    previewType = null;
                }
                else {
                    previewType = cursor.getString(columnIndexOrThrow13);
                }
                // Flags decode as not zero, matching the 1 or 0 written by the bind methods.
                final boolean isPromoted = cursor.getInt(columnIndexOrThrow14) != 0;
                final boolean previewHasBeenSeen = cursor.getInt(columnIndexOrThrow15) != 0;
                final PreviewEntity previewEntity = new PreviewEntity(title, description, previewType, isPromoted, previewHasBeenSeen);
                String introduction;
                if (cursor.isNull(columnIndexOrThrow16)) {
                    introduction = null;
                }
                else {
                    introduction = cursor.getString(columnIndexOrThrow16);
                }
                String iconUrl;
                if (cursor.isNull(columnIndexOrThrow17)) {
                    iconUrl = null;
                }
                else {
                    iconUrl = cursor.getString(columnIndexOrThrow17);
                }
                String imageUrl;
                if (cursor.isNull(columnIndexOrThrow18)) {
                    imageUrl = null;
                }
                else {
                    imageUrl = cursor.getString(columnIndexOrThrow18);
                }
                String headline;
                if (cursor.isNull(columnIndexOrThrow19)) {
                    headline = null;
                }
                else {
                    headline = cursor.getString(columnIndexOrThrow19);
                }
                String body;
                if (cursor.isNull(columnIndexOrThrow20)) {
                    body = null;
                }
                else {
                    body = cursor.getString(columnIndexOrThrow20);
                }
                String ctaText;
                if (cursor.isNull(columnIndexOrThrow21)) {
                    ctaText = null;
                }
                else {
                    ctaText = cursor.getString(columnIndexOrThrow21);
                }
                String ctaAction;
                if (cursor.isNull(columnIndexOrThrow22)) {
                    ctaAction = null;
                }
                else {
                    ctaAction = cursor.getString(columnIndexOrThrow22);
                }
                final ContentEntity contentEntity = new ContentEntity(introduction, iconUrl, imageUrl, headline, body, ctaText, ctaAction);
                // Same constructor order as in the other readers: preview and content come before
                // the flags and times.
                result = new NotificationEntity(id, notificationIdentifier, revision, type, previewEntity, contentEntity, hasBeenSeen, hasBeenReleased, startTime, endTime, createdAt, updatedAt);
            }
            else {
                result = null;
            }
        }
        finally {
            // The cursor is closed before the query is released, and both happen in finally, so
            // they run even when mapping throws.
            cursor.close();
            // This query serves a single call, unlike the LiveData ones, so it goes back to the
            // pool right away.
            roomQuery.release();
        }
        return result;
    }

    /**
     * Suspending load of every row, released or not, in no declared order; false means no
     * transaction, and the cancellation signal lets a cancelled coroutine abort the running query.
     */
    @Override
    public Object loadAll(Continuation<? super List<NotificationEntity>> $completion) {
        // Same SELECT list as observeNotifications, so the fixed indexes read in the callable keep
        // the same meaning; this version has no WHERE clause.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT `preview_title`, `preview_description`, `preview_previewType`, `preview_isPromoted`, `preview_hasBeenSeen`, `content_introduction`, `content_iconUrl`, `content_imageUrl`, `content_headline`, `content_body`, `content_ctaText`, `content_ctaAction`, `notification`.`id` AS `id`, `notification`.`identifier` AS `identifier`, `notification`.`revision` AS `revision`, `notification`.`type` AS `type`, `notification`.`hasBeenSeen` AS `hasBeenSeen`, `notification`.`hasBeenReleased` AS `hasBeenReleased`, `notification`.`startTime` AS `startTime`, `notification`.`endTime` AS `endTime`, `notification`.`createdAt` AS `createdAt`, `notification`.`updatedAt` AS `updatedAt` FROM notification", 0);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<NotificationEntity>>() {
            @Override
            public List<NotificationEntity> call() {
                final Cursor cursor = DBUtil.query(NotificationDaoImpl.this.database, roomQuery, false, null);
                List<NotificationEntity> list;
                try {
                    // Sized to the row count up front; an empty table gives an empty list, never
                    // null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final long id = cursor.getLong(12);
                        final String identifier = cursor.isNull(13) ? null : cursor.getString(13);
                        final long revision = cursor.getLong(14);
                        final String typeName = cursor.isNull(15) ? null : cursor.getString(15);
                        final NotificationType type = NotificationDaoImpl.this.typeConverter.fromString(typeName);
                        final boolean hasBeenSeen = cursor.getInt(16) != 0;
                        final boolean hasBeenReleased = cursor.getInt(17) != 0;
                        final Long startTimestamp = cursor.isNull(18) ? null : Long.valueOf(cursor.getLong(18));
                        final Instant startTime = NotificationDaoImpl.this.instantConverter.instantFromMillis(startTimestamp);
                        final Long endTimestamp = cursor.isNull(19) ? null : Long.valueOf(cursor.getLong(19));
                        final Instant endTime = NotificationDaoImpl.this.instantConverter.instantFromMillis(endTimestamp);
                        final Long createdTimestamp = cursor.isNull(20) ? null : Long.valueOf(cursor.getLong(20));
                        final Instant createdAt = NotificationDaoImpl.this.instantConverter.instantFromMillis(createdTimestamp);
                        final Long updatedTimestamp = cursor.isNull(21) ? null : Long.valueOf(cursor.getLong(21));
                        final Instant updatedAt = NotificationDaoImpl.this.instantConverter.instantFromMillis(updatedTimestamp);
                        final String title = cursor.isNull(0) ? null : cursor.getString(0);
                        final String description = cursor.isNull(1) ? null : cursor.getString(1);
                        final String previewType = cursor.isNull(2) ? null : cursor.getString(2);
                        final boolean isPromoted = cursor.getInt(3) != 0;
                        final boolean previewHasBeenSeen = cursor.getInt(4) != 0;
                        final PreviewEntity previewEntity = new PreviewEntity(title, description, previewType, isPromoted, previewHasBeenSeen);
                        final String introduction = cursor.isNull(5) ? null : cursor.getString(5);
                        final String iconUrl = cursor.isNull(6) ? null : cursor.getString(6);
                        final String imageUrl = cursor.isNull(7) ? null : cursor.getString(7);
                        final String headline = cursor.isNull(8) ? null : cursor.getString(8);
                        final String body = cursor.isNull(9) ? null : cursor.getString(9);
                        final String ctaText = cursor.isNull(10) ? null : cursor.getString(10);
                        final String ctaAction = cursor.isNull(11) ? null : cursor.getString(11);
                        final ContentEntity contentEntity = new ContentEntity(introduction, iconUrl, imageUrl, headline, body, ctaText, ctaAction);
                        list.add(new NotificationEntity(id, identifier, revision, type, previewEntity, contentEntity, hasBeenSeen, hasBeenReleased, startTime, endTime, createdAt, updatedAt));
                    }
                } finally {
                    // Closing the cursor and releasing the query both sit in finally because this
                    // callable runs only once.
                    cursor.close();
                    roomQuery.release();
                }
                return list;
            }
        }, $completion);
    }

    public static List emptyList() {
        return Collections.emptyList();
    }

    /**
     * Suspending update that sets both hasBeenSeen and preview_hasBeenSeen to 1 for each listed
     * id; ids that match no row are ignored.
     */
    @Override
    public Object setAllAsSeen(final List<Long> ids, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Builds an IN clause with one placeholder per id
                final StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("UPDATE notification SET hasBeenSeen = 1, preview_hasBeenSeen = 1 WHERE id IN (");
                // One placeholder per element: for ids [4, 9] the SQL becomes UPDATE ... WHERE id
                // IN (?,?), with 4 bound at index 1 and 9 at index 2. An empty list gives IN (),
                // which SQLite accepts and which matches no rows.
                StringUtil.appendPlaceholders(builder, ids.size());
                final String sql = builder.append(")").toString();
                // The statement is compiled on every call rather than shared, because the number
                // of placeholders depends on the list size.
                final SupportSQLiteStatement statement = NotificationDaoImpl.this.database.compileStatement(sql);
                // SQLite bind indexes start at 1, so the first id goes to index 1.
                int index = 1;
                for (Long id : ids) {
                    // A null element binds NULL, and NULL never equals an id in the IN test, so
                    // that slot marks nothing.
                    if (id == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindLong(index, id);
                    }
                    index++;
                }
                // Binding happens before the transaction opens; only the execution is inside it,
                // so an exception there rolls the update back.
                NotificationDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    NotificationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NotificationDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Blocking delete of every row with this identifier, with no limit, unlike getByIdentifier; a
     * null identifier deletes nothing, since identifier = NULL is never true.
     */
    @Override
    public void deleteByIdentifier(final String identifier) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken here and handed back in the outer finally, so it returns
        // to the pool even if beginTransaction or the delete throws.
        final SupportSQLiteStatement statement = this.deleteByIdentifierStatement.acquire();
        if (identifier == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, identifier);
        }
        try {
            this.database.beginTransaction();
            try {
                // The statement's SQL has no limit, so this can remove several rows in one call,
                // all committed or rolled back together.
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
            }
        }
        finally {
            this.deleteByIdentifierStatement.release(statement);
        }
    }

    /**
     * Blocking twin of insertEntity that returns the new row id from the same insertion adapter.
     */
    @Override
    public long insert(final NotificationEntity entity) {
        // Like updateEntityNow, this stops a blocking transaction from starting inside a
        // suspending one.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long insertAndReturnId;
        try {
            insertAndReturnId = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
        return insertAndReturnId;
    }

    /**
     * Returns LiveData with the number of released notifications, re-counted after each change to
     * the notification table.
     */
    @Override
    public LiveData getCount() {
        // COUNT(*) yields exactly one row even on an empty table, where the value is 0, which is
        // why only the first row is read.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notification where hasBeenReleased = 1", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<Long>() {
            @Override
            public Long call() {
                final Cursor cursor = DBUtil.query(NotificationDaoImpl.this.database, roomQuery, false, null);
                try {
                    // The cursor is positioned on its single row and the count is boxed; only an
                    // empty cursor or a NULL value would give null.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
                } finally {
                    // The cursor is closed on every run, while the query stays for later re-counts
                    // and is released in finalize.
                    cursor.close();
                }
            }

            // Same release-on-collection rule as the other LiveData queries, since the callable
            // reuses one query object.
            @Override
            protected void finalize() {
                roomQuery.release();
            }
        });
    }

    /**
     * Suspending update that marks only the preview as seen for one id; once committed, that row
     * no longer matches observeNotifications's preview_hasBeenSeen = 0 filter, so that LiveData
     * moves on to another row or to null.
     */
    @Override
    public Object setPreviewAsSeen(final long id, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired before binding and released in the outer
                // finally, so it goes back to the pool whether the update commits or throws.
                final SupportSQLiteStatement statement = NotificationDaoImpl.this.markPreviewSeenStatement.acquire();
                // Only one placeholder exists, so the id goes to index 1; an id that matches no
                // row updates nothing.
                statement.bindLong(1, id);
                Unit result;
                try {
                    NotificationDaoImpl.this.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        NotificationDaoImpl.this.database.setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        NotificationDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    NotificationDaoImpl.this.markPreviewSeenStatement.release(statement);
                }
                return result;
            }
        }, $completion);
    }

    // Runs the interface's default insert-or-update logic inside a transaction
    @Override
    public Long insertOrUpdate(final NotificationEntity notificationEntity) {
        // Any transaction the default method opens on this database nests inside this one, so all
        // of its writes commit or roll back together when this endTransaction runs.
        this.database.beginTransaction();
        Long insertOrUpdate;
        try {
            // NotificationDao.super calls the interface's own default body, not this override,
            // which is what stops the call from recursing.
            insertOrUpdate = NotificationDao.super.insertOrUpdate(notificationEntity);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
        return insertOrUpdate;
    }

    /**
     * Builds both converters and all five write helpers once; every field is final and set here,
     * and the adapters read the converters only when they bind, after construction has finished.
     */
    public NotificationDaoImpl(@NonNull final RoomDatabase database) {
        this.typeConverter = new NotificationTypeConverter();
        this.instantConverter = new CommonConverters();
        this.database = database;
        // Binds an entity's 22 values in the order of the column list in createQuery below.
        this.insertionAdapter = new EntityInsertionAdapter<NotificationEntity>(database) {
            @Override
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final NotificationEntity notificationEntity) {
                // The id is bound as a plain long, and the nullif(?, 0) in the SQL stores an id of
                // 0 as NULL, while any other id, say 7, is inserted as given.
                supportSQLiteStatement.bindLong(1, notificationEntity.getId());
                if (notificationEntity.getIdentifier() == null) {
                    supportSQLiteStatement.bindNull(2);
                }
                else {
                    supportSQLiteStatement.bindString(2, notificationEntity.getIdentifier());
                }
                supportSQLiteStatement.bindLong(3, notificationEntity.getRevision());
                // The converter's text goes to index 4; when it returns null the column is bound
                // to NULL.
                final String string = NotificationDaoImpl.this.typeConverter.toString(notificationEntity.getType());
                if (string == null) {
                    supportSQLiteStatement.bindNull(4);
                }
                else {
                    supportSQLiteStatement.bindString(4, string);
                }
                // Flags are written as 1 or 0, the form the readers decode with != 0.
                supportSQLiteStatement.bindLong(5, (long)(notificationEntity.getHasBeenSeen() ? 1 : 0));
                supportSQLiteStatement.bindLong(6, (long)(notificationEntity.getHasBeenReleased() ? 1 : 0));
                // A null time, or one the converter maps to null, binds NULL, which the readers
                // turn back into null through their isNull checks.
                final Long timestamp = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getStartTime());
                if (timestamp == null) {
                    supportSQLiteStatement.bindNull(7);
                }
                else {
                    supportSQLiteStatement.bindLong(7, timestamp);
                }
                final Long timestamp2 = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getEndTime());
                if (timestamp2 == null) {
                    supportSQLiteStatement.bindNull(8);
                }
                else {
                    supportSQLiteStatement.bindLong(8, timestamp2);
                }
                final Long timestamp3 = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getCreatedAt());
                if (timestamp3 == null) {
                    supportSQLiteStatement.bindNull(9);
                }
                else {
                    supportSQLiteStatement.bindLong(9, timestamp3);
                }
                final Long timestamp4 = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getUpdatedAt());
                if (timestamp4 == null) {
                    supportSQLiteStatement.bindNull(10);
                }
                else {
                    supportSQLiteStatement.bindLong(10, timestamp4);
                }
                // Positions 11 to 15 hold the embedded preview, in the same order the readers use
                // to rebuild PreviewEntity.
                final PreviewEntity preview = notificationEntity.getPreview();
                if (preview.getTitle() == null) {
                    supportSQLiteStatement.bindNull(11);
                }
                else {
                    supportSQLiteStatement.bindString(11, preview.getTitle());
                }
                if (preview.getDescription() == null) {
                    supportSQLiteStatement.bindNull(12);
                }
                else {
                    supportSQLiteStatement.bindString(12, preview.getDescription());
                }
                if (preview.getPreviewType() == null) {
                    supportSQLiteStatement.bindNull(13);
                }
                else {
                    supportSQLiteStatement.bindString(13, preview.getPreviewType());
                }
                supportSQLiteStatement.bindLong(14, (long)(preview.isPromoted() ? 1 : 0));
                supportSQLiteStatement.bindLong(15, (long)(preview.getHasBeenSeen() ? 1 : 0));
                // Positions 16 to 22 hold the embedded content, ending with the call-to-action
                // text and action.
                final ContentEntity content = notificationEntity.getContent();
                if (content.getIntroduction() == null) {
                    supportSQLiteStatement.bindNull(16);
                }
                else {
                    supportSQLiteStatement.bindString(16, content.getIntroduction());
                }
                if (content.getIconUrl() == null) {
                    supportSQLiteStatement.bindNull(17);
                }
                else {
                    supportSQLiteStatement.bindString(17, content.getIconUrl());
                }
                if (content.getImageUrl() == null) {
                    supportSQLiteStatement.bindNull(18);
                }
                else {
                    supportSQLiteStatement.bindString(18, content.getImageUrl());
                }
                if (content.getHeadline() == null) {
                    supportSQLiteStatement.bindNull(19);
                }
                else {
                    supportSQLiteStatement.bindString(19, content.getHeadline());
                }
                if (content.getBody() == null) {
                    supportSQLiteStatement.bindNull(20);
                }
                else {
                    supportSQLiteStatement.bindString(20, content.getBody());
                }
                if (content.getCtaText() == null) {
                    supportSQLiteStatement.bindNull(21);
                }
                else {
                    supportSQLiteStatement.bindString(21, content.getCtaText());
                }
                if (content.getCtaAction() == null) {
                    supportSQLiteStatement.bindNull(22);
                }
                else {
                    supportSQLiteStatement.bindString(22, content.getCtaAction());
                }
            }

            @Override
            protected String createQuery() {
                // The placeholder positions must stay in step with the bind calls above; adding or
                // moving a column means changing both, and the readers' fixed indexes as well.
                return "INSERT OR ABORT INTO `notification` (`id`,`identifier`,`revision`,`type`,`hasBeenSeen`,`hasBeenReleased`,`startTime`,`endTime`,`createdAt`,`updatedAt`,`preview_title`,`preview_description`,`preview_previewType`,`preview_isPromoted`,`preview_hasBeenSeen`,`content_introduction`,`content_iconUrl`,`content_imageUrl`,`content_headline`,`content_body`,`content_ctaText`,`content_ctaAction`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id is bound, so deleteEntity removes the row with that id whatever the entity's
        // other fields say.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NotificationEntity>(database) {
            @Override
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final NotificationEntity notificationEntity) {
                supportSQLiteStatement.bindLong(1, notificationEntity.getId());
            }

            @Override
            protected String createQuery() {
                return "DELETE FROM `notification` WHERE `id` = ?";
            }
        };
        // Binds the same 22 values at the same positions as the insertion adapter, then the id
        // once more for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NotificationEntity>(database) {
            @Override
            protected void bind(final SupportSQLiteStatement supportSQLiteStatement, final NotificationEntity notificationEntity) {
                supportSQLiteStatement.bindLong(1, notificationEntity.getId());
                if (notificationEntity.getIdentifier() == null) {
                    supportSQLiteStatement.bindNull(2);
                }
                else {
                    supportSQLiteStatement.bindString(2, notificationEntity.getIdentifier());
                }
                supportSQLiteStatement.bindLong(3, notificationEntity.getRevision());
                final String string = NotificationDaoImpl.this.typeConverter.toString(notificationEntity.getType());
                if (string == null) {
                    supportSQLiteStatement.bindNull(4);
                }
                else {
                    supportSQLiteStatement.bindString(4, string);
                }
                supportSQLiteStatement.bindLong(5, (long)(notificationEntity.getHasBeenSeen() ? 1 : 0));
                supportSQLiteStatement.bindLong(6, (long)(notificationEntity.getHasBeenReleased() ? 1 : 0));
                final Long timestamp = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getStartTime());
                if (timestamp == null) {
                    supportSQLiteStatement.bindNull(7);
                }
                else {
                    supportSQLiteStatement.bindLong(7, timestamp);
                }
                final Long timestamp2 = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getEndTime());
                if (timestamp2 == null) {
                    supportSQLiteStatement.bindNull(8);
                }
                else {
                    supportSQLiteStatement.bindLong(8, timestamp2);
                }
                final Long timestamp3 = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getCreatedAt());
                if (timestamp3 == null) {
                    supportSQLiteStatement.bindNull(9);
                }
                else {
                    supportSQLiteStatement.bindLong(9, timestamp3);
                }
                final Long timestamp4 = NotificationDaoImpl.this.instantConverter.instantToMillis(notificationEntity.getUpdatedAt());
                if (timestamp4 == null) {
                    supportSQLiteStatement.bindNull(10);
                }
                else {
                    supportSQLiteStatement.bindLong(10, timestamp4);
                }
                final PreviewEntity preview = notificationEntity.getPreview();
                if (preview.getTitle() == null) {
                    supportSQLiteStatement.bindNull(11);
                }
                else {
                    supportSQLiteStatement.bindString(11, preview.getTitle());
                }
                if (preview.getDescription() == null) {
                    supportSQLiteStatement.bindNull(12);
                }
                else {
                    supportSQLiteStatement.bindString(12, preview.getDescription());
                }
                if (preview.getPreviewType() == null) {
                    supportSQLiteStatement.bindNull(13);
                }
                else {
                    supportSQLiteStatement.bindString(13, preview.getPreviewType());
                }
                supportSQLiteStatement.bindLong(14, (long)(preview.isPromoted() ? 1 : 0));
                supportSQLiteStatement.bindLong(15, (long)(preview.getHasBeenSeen() ? 1 : 0));
                final ContentEntity content = notificationEntity.getContent();
                if (content.getIntroduction() == null) {
                    supportSQLiteStatement.bindNull(16);
                }
                else {
                    supportSQLiteStatement.bindString(16, content.getIntroduction());
                }
                if (content.getIconUrl() == null) {
                    supportSQLiteStatement.bindNull(17);
                }
                else {
                    supportSQLiteStatement.bindString(17, content.getIconUrl());
                }
                if (content.getImageUrl() == null) {
                    supportSQLiteStatement.bindNull(18);
                }
                else {
                    supportSQLiteStatement.bindString(18, content.getImageUrl());
                }
                if (content.getHeadline() == null) {
                    supportSQLiteStatement.bindNull(19);
                }
                else {
                    supportSQLiteStatement.bindString(19, content.getHeadline());
                }
                if (content.getBody() == null) {
                    supportSQLiteStatement.bindNull(20);
                }
                else {
                    supportSQLiteStatement.bindString(20, content.getBody());
                }
                if (content.getCtaText() == null) {
                    supportSQLiteStatement.bindNull(21);
                }
                else {
                    supportSQLiteStatement.bindString(21, content.getCtaText());
                }
                if (content.getCtaAction() == null) {
                    supportSQLiteStatement.bindNull(22);
                }
                else {
                    supportSQLiteStatement.bindString(22, content.getCtaAction());
                }
                // Position 23 fills WHERE id = ?; it is the same id as position 1, so this update
                // never moves a row to a different id.
                supportSQLiteStatement.bindLong(23, notificationEntity.getId());
            }

            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement and throw, which the
                // caller's finally turns into a rollback.
                return "UPDATE OR ABORT `notification` SET `id` = ?,`identifier` = ?,`revision` = ?,`type` = ?,`hasBeenSeen` = ?,`hasBeenReleased` = ?,`startTime` = ?,`endTime` = ?,`createdAt` = ?,`updatedAt` = ?,`preview_title` = ?,`preview_description` = ?,`preview_previewType` = ?,`preview_isPromoted` = ?,`preview_hasBeenSeen` = ?,`content_introduction` = ?,`content_iconUrl` = ?,`content_imageUrl` = ?,`content_headline` = ?,`content_body` = ?,`content_ctaText` = ?,`content_ctaAction` = ? WHERE `id` = ?";
            }
        };
        // Single-id statement used by setPreviewAsSeen, compiled once and reused through acquire
        // and release.
        this.markPreviewSeenStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only preview_hasBeenSeen is set; hasBeenSeen on the same row is left
                // unchanged.
                return "UPDATE notification SET preview_hasBeenSeen = 1 WHERE id = ?";
            }
        };
        // Statement used by deleteByIdentifier; it matches by identifier with no limit, so every
        // row sharing the value is removed.
        this.deleteByIdentifierStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM notification WHERE identifier = ?";
            }
        };
    }
}
