/*
 * Wraps a Point as a map cluster item: x becomes latitude, y becomes longitude, and id and angle
 * pass through. Title and snippet are null.
 */
package com.pelrafen.an4.ui.utils.map_utils

import com.pelrafen.model.intellect.map.Point
import com.google.android.gms.maps.model.LatLng

abstract class PointClusterItem(val point: Point) : BaseClusterItem() {
	abstract val name: String

	override fun getPosition(): LatLng = LatLng(point.x.toDouble(), point.y.toDouble())

	override fun getTitle(): Nothing? = null

	override fun getSnippet(): Nothing? = null

	override fun getId(): String = point.id

	override fun getAngle() = point.angle
}
