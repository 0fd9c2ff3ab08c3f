package com.peldeto.app.diagnostic.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

import dao.GuestPeripheralDataDao;
import data.PeripheralDao;

/**
 * The SDK's Room database: AsvPeripherals holds the results of a technician session, and
 * GuestPeripheralData the results stored without one. AppDatabase_Impl is its generated part.
 */
@Database(entities = {Peripheral.class, PeripheralData.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "diagnostic_database").build();
                }
            }
        }
        return instance;
    }

    public abstract PeripheralDao peripheralDao();

    public abstract GuestPeripheralDataDao guestPeripheralDao();

    /**
     * The DAO of the session results, which logout clears.
     */
    public PeripheralDao dao() {
        return peripheralDao();
    }
}
