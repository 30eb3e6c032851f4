package com.pelrafen.an4.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.pelrafen.model.Server

import kotlinx.coroutines.flow.Flow

/**
 * The saved server connections. Direct connections have the LOCAL origin, domains reached through
 * a cloud account the CLOUD origin.
 */
@Dao
interface ConnectionsDao {

    @Query("SELECT * FROM connections")
    suspend fun get(): List<ConnectionEntity>

    /**
     * Emits the row again after every change of the table; null while no row has this id.
     */
    @Query("SELECT * FROM connections WHERE id=:id")
    fun get(id: Long): Flow<ConnectionEntity?>

    @Query("SELECT * FROM connections WHERE id=:id")
    fun getSync(id: Long): ConnectionEntity?

    @Query("SELECT * FROM connections WHERE origin=:origin")
    suspend fun getByOrigin(origin: Server.Origin): List<ConnectionEntity>

    suspend fun getDirects(): List<ConnectionEntity> = getByOrigin(Server.Origin.LOCAL)

    suspend fun getClouds(): List<ConnectionEntity> = getByOrigin(Server.Origin.CLOUD)

    @Query("SELECT COUNT(*) FROM connections")
    suspend fun count(): Int

    /**
     * A row with the same id is replaced; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(connection: ConnectionEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(connections: List<ConnectionEntity>)

    @Query("DELETE FROM connections WHERE id=:id")
    fun delete(id: Long)
}
