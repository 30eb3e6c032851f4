/*
 * Two display modes, tiles or map; switch returns the other.
 */
package com.pelrafen.an4.ui.multicam

enum class ViewMode {
    TILES,
    GEOMAP;

    fun switch(): ViewMode {
        return if (this == TILES) GEOMAP else TILES
    }
}
