/*
 * Immutable state of the map screen; the defaults give Google normal tiles, no items, no loading,
 * an empty camera id and no dialog.
 */
package com.pelrafen.an4.ui.maps

import com.pelrafen.an4.ui.utils.map_utils.CameraClusterItem
import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.OnlineState

/**
 * As a data class, copy yields a changed state and leaves this instance untouched.
 */
data class MapState(
    val mapSource: GeoSource = GeoSource.GoogleNormal,
    val items: List<CameraClusterItem> = listOf(),
    val cameraStates: Map<String, OnlineState> = mapOf(),
    val isLoading: Boolean = false,
    val cameraId: String = "",
    val camerasDialog: List<Camera> = listOf(),
    val errorNoCameras: Boolean = false,
    val showVideoOnMap: Boolean = false
)
