/*
 * Stores the given GoogleMap in the shared state and logs the camera's current zoom without moving
 * the camera.
 */
package com.pelrafen.an4.ui.multicam

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.compose.CameraPositionState
import timber.log.Timber

private suspend fun CameraPositionState.onZoomChanged(
    googleMap: MutableState<GoogleMap?>,
    it: GoogleMap
) {
    googleMap.value = it
    Timber.d("zoom changed to ${position.zoom}")
}
