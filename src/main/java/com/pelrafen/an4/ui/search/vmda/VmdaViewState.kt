/*
 * Holds the search screen's state: the chosen query type (MOVING by default), which query fields
 * are visible and which are available, snapshot loading and error flags, and an optional image.
 * The companion map lists the fields that apply to each query type.
 */
package com.pelrafen.an4.ui.search.vmda

import android.graphics.Bitmap

data class VmdaViewState(
    val queryType: QueryType = QueryType.MOVING,
    val visibleFields: Set<QueryField> = emptySet(),
    val availableFields: Set<QueryField> = emptySet(),
    var isLoadingSnapshot: Boolean = false,
    var snapshotLoadingError: Boolean = false,
    val image: Bitmap? = null,
) {
    companion object {
        /**
         * Every listed type has CATEGORIES, COLOR and SIZES. They differ only in extras: MOVING
         * adds DIRECTIONS, ACTIONS and VELOCITY, STAYING adds DURATION and MANY adds COUNT. LINE
         * and TRANSITION both add only VELOCITY, so their sets are equal. Looking up an unlisted
         * type returns null.
         */
        val queryFields: Map<QueryType, Set<QueryField>> = mapOf(
            QueryType.MOVING to setOf(
                QueryField.CATEGORIES, QueryField.COLOR, QueryField.SIZES,
                QueryField.DIRECTIONS, QueryField.ACTIONS, QueryField.VELOCITY
            ),
            QueryType.STAYING to setOf(QueryField.CATEGORIES, QueryField.COLOR, QueryField.SIZES, QueryField.DURATION),
            QueryType.MANY to setOf(QueryField.CATEGORIES, QueryField.COLOR, QueryField.SIZES, QueryField.COUNT),
            QueryType.LINE to setOf(QueryField.CATEGORIES, QueryField.COLOR, QueryField.SIZES, QueryField.VELOCITY),
            QueryType.TRANSITION to setOf(QueryField.CATEGORIES, QueryField.COLOR, QueryField.SIZES, QueryField.VELOCITY)
        )
    }

    enum class QueryField {
        CATEGORIES, COLOR, SIZES, DIRECTIONS, ACTIONS, VELOCITY, DURATION, COUNT
    }
}
