/*
 * Koin module that supplies a single shared Room database and a single TutorialStorage.
 */
@file:JvmName("MyPhoneDatabaseKt")

package com.peldeto.support.persistence

import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule =
    module {
        single {
            // Versions 4 and up are upgraded through the chained migrations. Versions 1–3, and any
            // downgrade, are wiped and recreated instead.
            Room.databaseBuilder(androidContext(), MyPhoneDatabase::class.java, "myphone_database")
                .addMigrations(HighlightMigrations.migration4To5)
                .addMigrations(HighlightMigrations.migration5To6)
                .addMigrations(HighlightMigrations.migration6To7)
                .fallbackToDestructiveMigrationOnDowngrade()
                .fallbackToDestructiveMigrationFrom(1, 2, 3)
                .build()
        }
        single { TutorialStorage(get()) }
    }
