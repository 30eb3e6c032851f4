/*
 * Bookmark with snake_case JSON keys. Every field has a default, so Kotlin also generates a
 * no-argument constructor.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

data class Bookmark(
    @SerializedName("guid")
    val guid: String = "",
    @SerializedName("timestamp")
    val timestamp: String? = "",
    @SerializedName("is_protected")
    val isProtected: Boolean = false,
    @SerializedName("access_level")
    val accessLevel: String? = "PUBLIC",
    @SerializedName("alert_id")
    val alertId: String = "",
    @SerializedName("group_id")
    val groupId: String? = "",
    @SerializedName("user")
    val user: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("boundary_deprecated")
    val boundaryDeprecated: String = "",
    @SerializedName("geometry_deprecated")
    val geometryDeprecated: String = ""
)
