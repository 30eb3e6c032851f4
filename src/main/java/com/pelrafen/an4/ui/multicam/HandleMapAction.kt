/*
 * Turns one map toolbar action into a camera animation or a UI callback. Zoom-all fits the camera
 * to every item's location. Zoom in and zoom out step the zoom by one level. My-location centres
 * on the map's current location fix. Layers only asks for the map source chooser.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.multicam.views.MapAction
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import timber.log.Timber

internal suspend fun handleMapAction(
    action: MapAction,
    items: List<CameraItem>,
    cameraPositionState: CameraPositionState,
    setMapSourceChooserVisible: () -> Unit,
    googleMap: () -> GoogleMap?
) {
    when (action) {
        MapAction.Layers -> {
            setMapSourceChooserVisible()
        }

        MapAction.ZoomAll -> {
            try {
                val locations = items.map { it.location.toLatLng() }
                cameraPositionState.animate(adjustMap(locations))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        MapAction.ZoomIn -> {
            cameraPositionState.animate(CameraUpdateFactory.zoomIn())
        }

        MapAction.ZoomOut -> {
            cameraPositionState.animate(CameraUpdateFactory.zoomOut())
        }

        MapAction.MyLocation -> {
            // The map is read only when this action arrives.
            val location = googleMap()?.myLocation
            // With no map or no location fix yet, the camera stays where it is.
            if (location != null) {
                cameraPositionState.animate(
                    CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude))
                )
            }
        }
    }
}
