/*
 * Adapts a Camera into a map cluster item, reading its position, angle, id and title from the
 * camera's current fields on each call.
 */
package com.pelrafen.an4.ui.utils.map_utils

import com.pelrafen.model.Camera
import com.google.android.gms.maps.model.LatLng

class CameraClusterItem(
    val camera: Camera
) : BaseClusterItem() {

    override fun getAngle() = camera.location.angle

    override fun getId() = camera.id

    override fun getPosition() =
        LatLng(camera.location.latitude, camera.location.longitude)

    override fun getTitle() = camera.displayName

    /**
     * No snippet or z-index is supplied, so both return null.
     */
    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null
}
