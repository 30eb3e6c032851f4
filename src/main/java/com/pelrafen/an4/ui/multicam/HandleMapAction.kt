package com.pelrafen.an4.ui.multicam

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.multicam.views.MapAction
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import timber.log.Timber

private suspend fun CameraPositionState.handleMapAction(
    action: MapAction,
    items: List<CameraItem>,
    showMapSourceChooserDialog: MutableState<Boolean>,
    googleMap: MutableState<GoogleMap?>
) {
    when (action) {
        MapAction.Layers -> {
            showMapSourceChooserDialog.value = true
        }

        MapAction.ZoomAll -> {
            // Fitting all camera locations can throw; the error is logged and the camera stays
            // where it is.
            try {
                val locations = items.map { it.location.toLatLng() }
                animate(adjustMap(locations))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        MapAction.ZoomIn -> {
            // Each zoom step changes the zoom level by exactly one.
            animate(CameraUpdateFactory.zoomIn())
        }

        MapAction.ZoomOut -> {
            animate(CameraUpdateFactory.zoomOut())
        }

        MapAction.MyLocation -> {
            // With no known location, the camera is not moved.
            val location = googleMap.value?.myLocation
            if (location != null) {
                animate(
                    CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude))
                )
            }
        }
    }
}
