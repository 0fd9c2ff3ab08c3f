/*
 * Room schema migrations that take the Highlight table from database version 4 to 7. When an older
 * database is opened, Room chains these steps in order. The 4→5 step creates the table. The 5→6
 * and 6→7 steps drop and recreate it, so any stored highlights are discarded rather than copied.
 */
package com.peldeto.support.persistence

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object HighlightMigrations {

    /**
     * Creates the first Highlight table with every column NOT NULL. The action column is quoted
     * because ACTION is an SQLite keyword.
     */
    val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS Highlight(" +
                        "id TEXT PRIMARY KEY NOT NULL, " +
                        "headline TEXT NOT NULL, " +
                        "body TEXT NOT NULL, " +
                        "image TEXT NOT NULL, " +
                        "'action' TEXT NOT NULL, " +
                        "language TEXT NOT NULL, " +
                        "start_time TEXT NOT NULL, " +
                        "end_time TEXT NOT NULL, " +
                        "published_at TEXT NOT NULL, " +
                        "priority INTEGER NOT NULL" +
                        ")"
            )
        }
    }

    val migration5To6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite's ALTER TABLE cannot relax NOT NULL, so the table is rebuilt. This makes
            // start_time, end_time and published_at nullable, and existing rows are lost.
            database.execSQL("DROP TABLE Highlight")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Highlight` (" +
                        "`id` TEXT NOT NULL, " +
                        "`headline` TEXT NOT NULL, " +
                        "`body` TEXT NOT NULL, " +
                        "`image` TEXT NOT NULL, " +
                        "`action` TEXT NOT NULL, " +
                        "`language` TEXT NOT NULL, " +
                        "`start_time` TEXT, " +
                        "`end_time` TEXT, " +
                        "`published_at` TEXT, " +
                        "`priority` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
        }
    }

    val migration6To7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Rebuilds the table again to add the nullable video column. This final shape must
            // match the Highlight entity at version 7, or Room's schema check fails when the
            // database opens.
            database.execSQL("DROP TABLE Highlight")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `Highlight` (" +
                        "`id` TEXT NOT NULL, " +
                        "`headline` TEXT NOT NULL, " +
                        "`body` TEXT NOT NULL, " +
                        "`image` TEXT NOT NULL, " +
                        "`video` TEXT, " +
                        "`action` TEXT NOT NULL, " +
                        "`language` TEXT NOT NULL, " +
                        "`start_time` TEXT, " +
                        "`end_time` TEXT, " +
                        "`published_at` TEXT, " +
                        "`priority` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
        }
    }
}
