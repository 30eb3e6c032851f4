/*
 * Room entity for the accounts table: one row per cloud account, holding its profile fields,
 * provider name, URL and the access/refresh token pair.
 */
package com.pelrafen.an4.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "accounts")
data class CloudAccountEntity(
    @ColumnInfo(name = "username")
    val username: String,
    @ColumnInfo(name = "avatarUrl")
    val avatarUrl: String,
    @ColumnInfo(name = "loginProvider")
    val loginProvider: String,
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "accessToken")
    val accessToken: String,
    @ColumnInfo(name = "refreshToken")
    val refreshToken: String,
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
)
