/*
 * Room entity for the connections table, holding each server's address, origin, version, token and
 * link to a cloud account.
 */
package com.pelrafen.an4.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.pelrafen.model.Server

@Entity(tableName = "connections")
data class ConnectionEntity(
    @ColumnInfo(name = "id")
    @PrimaryKey
    val id: Long = 0L,
    @ColumnInfo(name = "name")
    val name: String = "",
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "origin")
    val origin: Server.Origin,
    @ColumnInfo(name = "version")
    val version: String,
    @ColumnInfo(name = "token", defaultValue = "")
    val token: String = "",
    @ColumnInfo(name = "cloudAccountId", defaultValue = "-1")
    val cloudAccountId: Long = -1L
)
