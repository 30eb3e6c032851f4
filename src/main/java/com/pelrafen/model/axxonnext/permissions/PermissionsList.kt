package com.pelrafen.model.axxonnext.permissions

import com.google.gson.annotations.SerializedName

/** The current user's permissions, keyed by role id. */
data class PermissionsList(
    @SerializedName("permissions")
    val list: Map<String, GlobalPermissions> = emptyMap()
)
