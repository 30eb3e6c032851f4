package com.pelrafen.an4.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The cloud accounts signed in on this device.
 */
@Dao
interface CloudAccountDao {

    @Query("SELECT * FROM accounts")
    suspend fun get(): List<CloudAccountEntity>

    @Query("SELECT * FROM accounts WHERE id=:id")
    fun get(id: Long): CloudAccountEntity?

    @Query("SELECT COUNT(*) FROM accounts")
    suspend fun count(): Int

    /**
     * An id of 0 inserts a new row with a generated id; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(account: CloudAccountEntity): Long

    @Query("DELETE FROM accounts WHERE id=:id")
    fun delete(id: Long)

    @Query("DELETE FROM accounts WHERE url=:url AND username=:username")
    fun delete(url: String, username: String)
}
