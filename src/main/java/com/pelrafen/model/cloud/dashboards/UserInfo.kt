package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName

/** The analytics account of the signed-in user; its id names the user's dashboards. */
data class UserInfo(
    @SerializedName("userId") val userId: String = "",
)
