package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An event field of the analytics dictionary: its [name] and the user's language [translation],
 * and its [descriptor] (value type and the tables it comes from). [isHeader] and [valuesSount] are
 * the app's own: a group header row, and how many values of the field are known.
 */
data class Translation(
    @SerializedName("name") val name: String = "",
    @SerializedName("translation") val translation: String = "",
    @SerializedName("descriptor") val descriptor: Descriptor = Descriptor(),
    val isHeader: Boolean = false,
    var valuesSount: String = "",
) : Serializable {
    data class Descriptor(
        @SerializedName("type") val type: String = "",
        @SerializedName("tables") val tables: List<String>? = null,
    ) : Serializable
}
