/*
 * Reads and writes Room rows for server settings, keyed by id, and for camera settings, keyed by
 * server id and camera id; both lookups return null when no row matches.
 */
package com.pelrafen.an4.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Per-server menu and camera-list settings, and per-camera settings.
 */
@Dao
interface ServerSettingsDao {

    /**
     * REPLACE overwrites a row with a conflicting key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(serverSetting: ServerSettingEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(cameraSetting: CameraSettingEntity)

    @Query("DELETE FROM server_settings WHERE id=:id")
    fun delete(id: Long)

    @Query("SELECT * FROM server_settings WHERE id=:id")
    fun get(id: Long): ServerSettingEntity?

    @Query("SELECT * FROM camera_settings WHERE serverId=:serverId and cameraId=:cameraId")
    fun get(serverId: Long, cameraId: String): CameraSettingEntity?
}
