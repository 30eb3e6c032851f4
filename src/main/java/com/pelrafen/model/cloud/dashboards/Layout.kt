package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** How a dashboard's widgets are placed: panels from top to bottom. */
data class Layout(
    @SerializedName("panels") val panels: List<Panel>? = null,
) : Serializable

/**
 * One row of widgets (or a page break). [height] is in thirds of the small size unit; [items]
 * name the widgets in the row and their widths.
 */
data class Panel(
    @SerializedName("items") val items: List<Item> = emptyList(),
    @SerializedName("height") val height: Int = 0,
    @SerializedName("isPageBreak") val isPageBreak: Boolean = false,
    @SerializedName("invisible") val invisible: Boolean = false,
) : Serializable {
    /** One widget of the row; [width] is its share of the row, relative to the others. */
    data class Item(
        @SerializedName("id") val id: String = "",
        @SerializedName("width") val width: Float = 1f,
    ) : Serializable
}
