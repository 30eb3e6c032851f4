/*
 * Room row in server_settings holding one server's camera order, layout ids, feature visibility
 * lists, push subscription flag and a permission map, whose column defaults to an empty JSON
 * object.
 */
package com.pelrafen.an4.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "server_settings")
data class ServerSettingEntity(
    @PrimaryKey val id: Long = 0,
    val cameraIds: List<CameraSortEntity> = listOf(),
    val layoutCameraIds: List<String> = listOf(),
    val actionMarkedIds: List<String> = listOf(),
    val camerasLayoutId: String = "",
    val featuresVisible: List<String> = listOf(),
    val featuresCut: List<String> = listOf(),
    val featuresHidden: List<String> = listOf(),
    val pushSubscribtionState: Boolean = false,
    @ColumnInfo(name = "permissions", typeAffinity = ColumnInfo.TEXT, defaultValue = "{}")
    val permissions: Map<String, String> = mapOf()
) {
    /**
     * Looks only at the three feature lists, so a row with cameras or permissions set but no
     * features still counts as empty.
     */
    fun isEmpty(): Boolean {
        return featuresVisible.isEmpty() && featuresCut.isEmpty() && featuresHidden.isEmpty()
    }
}
