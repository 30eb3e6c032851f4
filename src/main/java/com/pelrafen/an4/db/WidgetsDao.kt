package com.pelrafen.an4.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * What each home-screen widget shows, keyed by the widget id.
 */
@Dao
interface WidgetsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(widget: WidgetEntity)

    @Query("DELETE FROM widgets WHERE id=:id")
    fun delete(id: Int)

    @Query("SELECT * FROM widgets WHERE id=:id")
    fun get(id: Int): WidgetEntity?
}
