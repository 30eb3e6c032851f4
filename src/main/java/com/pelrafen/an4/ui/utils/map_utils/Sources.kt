/*
 * Holds tile URL templates whose three %d slots take zoom, x and y in that order, as
 * OSMTileProvider fills them. Only SOURCE0 is read there.
 */
package com.pelrafen.an4.ui.utils.map_utils

internal object Sources {
	const val SOURCE0 = "http://tile.openstreetmap.org/%d/%d/%d.png"
	const val SOURCE1 = "http://b.tile.openstreetmap.org/%d/%d/%d.png"
	const val SOURCE2 = "http://katie.openstreetmap.org/%d/%d/%d.png"
	const val SOURCE3 = "http://a.tile.openstreetmap.fr/hot/%d/%d/%d.png"
	const val SOURCE4 = "http://germany-01.tile.openstreetmap.org/%d/%d/%d.png"
	const val SOURCE5 = "https://c.tile.openstreetmap.org/%d/%d/%d.png"
	const val SOURCE6 = "http://server.arcgisonline.com/ArcGIS/rest/services/World_Street_Map/MapServer/tile/%d/%d/%d.png"
}
