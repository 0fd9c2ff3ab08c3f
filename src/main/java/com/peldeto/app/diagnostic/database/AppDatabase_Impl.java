package com.peldeto.app.diagnostic.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.diagnostic.dao.PeripheralDaoImpl;
import app.diagnostic.dao.PeripheralDataDao;
import dao.GuestPeripheralDataDao;
import data.PeripheralDao;

/**
 * The part of AppDatabase that Room's annotation processor would generate: the schema, the open
 * helper, the invalidation tracker and the DAOs.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile PeripheralDao peripheralDao;
    private volatile GuestPeripheralDataDao guestPeripheralDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `AsvPeripherals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `category` TEXT, `kind` TEXT, `mode` TEXT, `result` TEXT, `count` INTEGER, `time_taken` INTEGER, `start_time` INTEGER, `end_time` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `GuestPeripheralData` (`automated_run_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `category` TEXT, `kind` TEXT, `mode` TEXT, `result` TEXT, `count` INTEGER, `time_taken` INTEGER, `start_time` INTEGER, `end_time` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b80f8a58955736437a861cd3ad59415')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AsvPeripherals`");
                db.execSQL("DROP TABLE IF EXISTS `GuestPeripheralData`");
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b80f8a58955736437a861cd3ad59415", "5b80f8a58955736437a861cd3ad59415");
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "AsvPeripherals", "GuestPeripheralData");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `AsvPeripherals`");
            db.execSQL("DELETE FROM `GuestPeripheralData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PeripheralDao peripheralDao() {
        if (peripheralDao == null) {
            synchronized (this) {
                if (peripheralDao == null) {
                    peripheralDao = new PeripheralDaoImpl(this);
                }
            }
        }
        return peripheralDao;
    }

    @Override
    public GuestPeripheralDataDao guestPeripheralDao() {
        if (guestPeripheralDao == null) {
            synchronized (this) {
                if (guestPeripheralDao == null) {
                    guestPeripheralDao = new PeripheralDataDao(this);
                }
            }
        }
        return guestPeripheralDao;
    }
}
