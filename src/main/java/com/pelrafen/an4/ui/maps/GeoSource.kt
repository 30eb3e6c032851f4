/*
 * Map tile sources, each tagged with a fixed integer code in value.
 */
package com.pelrafen.an4.ui.maps

enum class GeoSource(val value: Int) {
    GoogleNormal(0), GoogleSatellite(1), OSM(2)
}
