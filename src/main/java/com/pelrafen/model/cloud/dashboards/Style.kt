package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Colors of a dashboard or widget as color strings ("#RRGGBB"); empty means the theme's color.
 * [items] gives the color of each chart series by its key.
 */
data class Style(
    @SerializedName("background") var background: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("subtitle") var subtitle: String = "",
    @SerializedName("text") var text: String = "",
    @SerializedName("items") var items: Map<String, String> = emptyMap(),
) : Serializable
