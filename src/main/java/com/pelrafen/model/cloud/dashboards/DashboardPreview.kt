package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A dashboard as the dashboard store lists it, without its widgets. */
data class DashboardPreview(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("tags") val tags: String = "",
    @SerializedName("lang") val lang: String = "",
) : Serializable
