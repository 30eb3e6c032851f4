/*
 * Widget holds one dashboard widget read from or written to JSON through Gson's SerializedName
 * keys, where the "widget" key maps to the type property. The class is Serializable, and it
 * overrides equals and hashCode so that the body-declared counter takes part in both.
 */
package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Widget(
    @SerializedName("id") val id: String = "",
    @SerializedName("isQL") val isQL: Boolean = false,
    @SerializedName("query") var query: Query = Query(),
    @SerializedName("title") var title: String = "",
    @SerializedName("widget") var type: String = "",
    @SerializedName("dependOn") val dependOn: List<Dependency> = emptyList(),
    @SerializedName("description") var description: String = "",
    @SerializedName("visualization") val visualization: Visualization = Visualization(),
    @SerializedName("ignoreCommonFilter") val ignoreCommonFilter: Boolean = false,
    @SerializedName("style") val style: Style = Style()
) : Serializable {

    /**
     * counter sits outside the primary constructor, so copy() and the generated toString and
     * componentN functions leave it out, and a copy always starts at 0.
     */
    var counter: Int = 0

    // Two widgets are considered equal when all hashed fields (including counter) match
    override fun equals(other: Any?): Boolean {
        return other is Widget && id == other.id && isQL == other.isQL && query == other.query &&
            title == other.title && type == other.type && dependOn == other.dependOn &&
            description == other.description && visualization == other.visualization &&
            ignoreCommonFilter == other.ignoreCommonFilter && style == other.style &&
            counter == other.counter
    }

    /**
     * Hashes the same fields that equals compares, in a fixed order with multiplier 31, so equal
     * widgets always share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + isQL.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + dependOn.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + visualization.hashCode()
        result = 31 * result + ignoreCommonFilter.hashCode()
        result = 31 * result + style.hashCode()
        // counter is already an Int and is added as is, and any overflow in this sum simply wraps.
        return 31 * result + counter
    }
}
