/*
 * Room table holding one settings row per camera, keyed by the serverId and cameraId pair; the
 * unset fields take the defaults shown.
 */
package com.pelrafen.an4.db

import androidx.room.Entity

@Entity(tableName = "camera_settings", primaryKeys = ["serverId", "cameraId"])
data class CameraSettingEntity(
    var serverId: Long,
    var cameraId: String,
    var liveStreamId: String = "",
    var storageId: String = "",
    var rotationAngle: Int = 0,
    var onecamEventsAppearance: Int = -1,
    var onecamEventsTileW: Int = -1,
    var onecamEventsFilterByType: Int = -1,
)
