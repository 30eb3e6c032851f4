/*
 * Wraps a plan Point as a cluster item that is placed in normalised floor coordinates and hashed
 * from its name plus its point.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.an4.ui.utils.map_utils.PointClusterItem
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.model.intellect.map.Point
import com.google.android.gms.maps.model.LatLng

class PlanClusterItem(
    override val name: String,
    point: Point,
    private val floor: Floor,
    private val ar: Double
) : PointClusterItem(point) {

    // Maps the point's plan coordinates into the floor's LatLng space
    override fun getPosition(): LatLng {
        // Y is flipped so the top of the image maps to latitude 1: with height 1000, y 250 gives
        // 0.75; x 500 of width 1000 with ar 2 gives longitude 1.0.
        return LatLng((floor.height - point.y).toDouble() / floor.height, point.x.toDouble() / floor.width * ar)
    }

    override fun getZIndex(): Float? {
        return null
    }

    override fun hashCode(): Int {
        return name.hashCode() + point.hashCode()
    }

}
