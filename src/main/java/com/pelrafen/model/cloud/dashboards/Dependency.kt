package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A widget follows the widget [id]: a row chosen there filters this widget by [field] of that
 * row.
 */
data class Dependency(
    @SerializedName("id") val id: String = "",
    @SerializedName("field") val field: String = "",
) : Serializable
