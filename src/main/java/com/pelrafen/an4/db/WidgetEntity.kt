/*
 * Room row in the widgets table that links one widget id to an action, a server and an entity,
 * with cached entity and server names and a color.
 */
package com.pelrafen.an4.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "widgets")
data class WidgetEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: Int = -1,
    @ColumnInfo(name = "action") val action: String = "",
    @ColumnInfo(name = "serverId") val serverId: Long = -1L,
    @ColumnInfo(name = "entityId") val entityId: String = "",
    @ColumnInfo(name = "entityName") val entityName: String = "",
    @ColumnInfo(name = "serverName") val serverName: String = "",
    @ColumnInfo(name = "color") val color: Int = 0x0FFF
)
