package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An analytics dashboard: its widgets, how they are laid out in panels, its colors and the common
 * filter the user can apply to all widgets at once.
 */
data class Dashboard(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("description") val description: String = "",
    /** Comma-separated tags, e.g. "traffic,faces". */
    @SerializedName("tags") val tags: String = "",
    @SerializedName("lang") val lang: String = "",
    @SerializedName("widgets") val widgets: List<Widget> = emptyList(),
    @SerializedName("layout") val layout: Layout? = null,
    @SerializedName("style") val style: Style? = null,
    @SerializedName("commonFilter") val commonFilter: Boolean = false,
    @SerializedName("commonFilterValue") val commonFilterValue: CommonFilterValue? = null,
) : Serializable

/**
 * What the common filter offers: the quick filters (ready clauses by key) and the time period
 * types to choose from (empty: all).
 */
data class CommonFilterValue(
    @SerializedName("quickFilters") val quickFilters: Map<String, Clause>? = null,
    @SerializedName("periods") val periods: List<String>? = null,
) : Serializable
