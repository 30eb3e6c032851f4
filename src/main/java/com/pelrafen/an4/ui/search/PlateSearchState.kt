/*
 * Immutable plate search input: the plate text, empty by default, and the selected camera ids.
 */
package com.pelrafen.an4.ui.search

data class PlateSearchState(
    val plate: String = "",
    val selectedCameraIds: Set<String> = emptySet(),
)
