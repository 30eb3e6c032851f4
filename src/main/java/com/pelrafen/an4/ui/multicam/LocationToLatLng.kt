/*
 * Adapts model locations into Google Maps coordinates.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.model.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Latitude goes first, as the LatLng constructor expects.
 */
fun Location.toLatLng() = LatLng(this.latitude, this.longitude)
