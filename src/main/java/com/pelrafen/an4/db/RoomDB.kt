/*
 * Declares the Room database over five entity tables at schema version 1, with the four DAO
 * accessors that the rest of the app calls; Room supplies the class that implements it.
 */
package com.pelrafen.an4.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * The app's database, "database.sqlite". Its implementation is RoomDB_Impl beside it.
 */
@Database(
    entities = [
        ConnectionEntity::class,
        CloudAccountEntity::class,
        ServerSettingEntity::class,
        CameraSettingEntity::class,
        WidgetEntity::class,
    ],
    version = 1,
    exportSchema = false
)
/**
 * These converters apply across the whole database.
 */
@TypeConverters(CameraItemsListConverter::class, StringListConverter::class, MapConverter::class)
abstract class RoomDB : RoomDatabase() {

    abstract fun servers(): ConnectionsDao

    abstract fun accounts(): CloudAccountDao

    abstract fun widgets(): WidgetsDao

    abstract fun serverSetings(): ServerSettingsDao
}
