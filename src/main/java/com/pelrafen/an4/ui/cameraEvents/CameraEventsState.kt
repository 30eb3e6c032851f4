/*
 * Holds the selected search type and the types offered to choose.
 */
package com.pelrafen.an4.ui.cameraEvents

import com.pelrafen.model.SearchType

data class CameraEventsState(
    val searchType: SearchType = SearchType.none,
    val availableTypes: Set<SearchType> = setOf()
)
