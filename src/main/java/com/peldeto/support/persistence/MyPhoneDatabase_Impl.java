package com.peldeto.support.persistence;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.peldeto.support.features.carousel.db.HighlightDao;
import com.peldeto.support.features.carousel.db.HighlightDaoImpl;
import com.peldeto.support.features.notifications.db.NotificationDao;
import com.peldeto.support.features.notifications.db.NotificationDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room 2.4's processor generates for MyPhoneDatabase (version 7): the notification and
 * highlight tables as NotificationEntity and Highlight declare them, and the two DAOs.
 */
public final class MyPhoneDatabase_Impl extends MyPhoneDatabase {
    private static final String IDENTITY_HASH = "5d1c0e6f3b0b4a8e9c2f7a1d6e4b3c80";

    private volatile NotificationDao _notificationDao;

    private volatile HighlightDao _highlightDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identifier` TEXT NOT NULL, `revision` INTEGER NOT NULL, `type` TEXT NOT NULL, `hasBeenSeen` INTEGER NOT NULL, `hasBeenReleased` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `preview_title` TEXT NOT NULL, `preview_description` TEXT NOT NULL, `preview_previewType` TEXT NOT NULL, `preview_isPromoted` INTEGER NOT NULL, `preview_hasBeenSeen` INTEGER NOT NULL, `content_introduction` TEXT, `content_iconUrl` TEXT, `content_imageUrl` TEXT, `content_headline` TEXT NOT NULL, `content_body` TEXT NOT NULL, `content_ctaText` TEXT, `content_ctaAction` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notification_identifier` ON `notification` (`identifier`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `highlight` (`id` TEXT NOT NULL, `headline` TEXT NOT NULL, `body` TEXT NOT NULL, `image` TEXT NOT NULL, `video` TEXT, `action` TEXT NOT NULL, `language` TEXT NOT NULL, `start_time` TEXT, `end_time` TEXT, `published_at` TEXT, `priority` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `notification`");
                _db.execSQL("DROP TABLE IF EXISTS `highlight`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(22);
                _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("hasBeenSeen", new TableInfo.Column("hasBeenSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("hasBeenReleased", new TableInfo.Column("hasBeenReleased", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("preview_title", new TableInfo.Column("preview_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("preview_description", new TableInfo.Column("preview_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("preview_previewType", new TableInfo.Column("preview_previewType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("preview_isPromoted", new TableInfo.Column("preview_isPromoted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("preview_hasBeenSeen", new TableInfo.Column("preview_hasBeenSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("content_introduction", new TableInfo.Column("content_introduction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("content_iconUrl", new TableInfo.Column("content_iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("content_imageUrl", new TableInfo.Column("content_imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("content_headline", new TableInfo.Column("content_headline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("content_body", new TableInfo.Column("content_body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("content_ctaText", new TableInfo.Column("content_ctaText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotification.put("content_ctaAction", new TableInfo.Column("content_ctaAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(1);
                _indicesNotification.add(new TableInfo.Index("index_notification_identifier", true, Arrays.asList("identifier"), Arrays.asList("ASC")));
                final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                final TableInfo _existingNotification = TableInfo.read(_db, "notification");
                if (! _infoNotification.equals(_existingNotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification(com.peldeto.support.features.notifications.entity.NotificationEntity).\n"
                            + " Expected:\n" + _infoNotification + "\n"
                            + " Found:\n" + _existingNotification);
                }
                final HashMap<String, TableInfo.Column> _columnsHighlight = new HashMap<String, TableInfo.Column>(11);
                _columnsHighlight.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("headline", new TableInfo.Column("headline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("published_at", new TableInfo.Column("published_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHighlight.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHighlight = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHighlight = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHighlight = new TableInfo("highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
                final TableInfo _existingHighlight = TableInfo.read(_db, "highlight");
                if (! _infoHighlight.equals(_existingHighlight)) {
                    return new RoomOpenHelper.ValidationResult(false, "highlight(com.peldeto.support.features.carousel.model.Highlight).\n"
                            + " Expected:\n" + _infoHighlight + "\n"
                            + " Found:\n" + _existingHighlight);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notification", "highlight");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notification`");
            _db.execSQL("DELETE FROM `highlight`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(NotificationDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(HighlightDao.class, HighlightDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.<Migration>asList();
    }

    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized (this) {
                if (_notificationDao == null) {
                    _notificationDao = new NotificationDaoImpl(this);
                }
                return _notificationDao;
            }
        }
    }

    @Override
    public HighlightDao highlightDao() {
        if (_highlightDao != null) {
            return _highlightDao;
        } else {
            synchronized (this) {
                if (_highlightDao == null) {
                    _highlightDao = new HighlightDaoImpl(this);
                }
                return _highlightDao;
            }
        }
    }
}
