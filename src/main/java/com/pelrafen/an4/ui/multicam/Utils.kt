/*
 * Builds Google Maps camera updates from coordinates. adjustMap(coords) keeps the most central
 * points via findCoordsGroup, then pads that group's latitude and longitude span by a percentage
 * to form bounds. The other overload only recenters. locations pulls a cluster's item positions,
 * which can be fed to adjustMap.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.Cluster

fun adjustMap(coords: List<LatLng>, marginPercent: Float = 25f): CameraUpdate {
    // An empty list gets a plain zoom-out step instead of bounds.
    if (coords.isEmpty()) {
        return CameraUpdateFactory.zoomOut()
    }
    val greaterGroup = findCoordsGroup(coords)
    val orderedByLng = greaterGroup.map { it.longitude }.sorted()
    val orderedByLat = greaterGroup.map { it.latitude }.sorted()
    val leftOffset = orderedByLng.last() - orderedByLng.first()
    // Each side is padded by marginPercent of its span: latitudes 10 to 12 with the default 25
    // give 0.5, so the bounds run from 9.5 to 12.5.
    val topRightOffset =
        (orderedByLat.last() - orderedByLat.first()) / 100f * marginPercent to leftOffset / 100f * marginPercent
    val northWest = LatLng(
        orderedByLat.last() + topRightOffset.first,
        orderedByLng.first() - topRightOffset.second
    )
    val southEast = LatLng(
        orderedByLat.first() - topRightOffset.first,
        orderedByLng.last() + topRightOffset.second
    )
    val bounds = LatLngBounds.builder().include(northWest).include(southEast)
    // If building the bounds or the update throws, zoomBy(0f) is returned so the caller still gets
    // an update.
    return try {
        CameraUpdateFactory.newLatLngBounds(bounds.build(), 0)
    } catch (caught: Exception) {
        CameraUpdateFactory.zoomBy(0f)
    }
}

// Keeps the points with the smallest summed distance to all others (half of them, between 1 and 20).
fun findCoordsGroup(items: List<LatLng>): Collection<LatLng> {
    val greatGroup = items.map {
        var distanceSum = 0.0
        for (distanceTo in items) {
            distanceSum += SphericalUtil.computeDistanceBetween(it, distanceTo)
        }
        distanceSum to it
    }
    // 5 points keep 2, 1 point keeps 1 (0 raised to 1), and 60 points keep 20. The summing is
    // quadratic in the list size.
    return greatGroup.sortedBy { it.first }
        .take(items.size.div(2).coerceIn(1, 20)).map { it.second }
}

fun Cluster<BaseClusterItem>.locations(): List<LatLng> {
    return this.items.map {
        it.position
    }
}

/**
 * Keeps the zoom and passes the update to the callback, which by default drops it.
 */
fun adjustMap(
    center: LatLng,
    update: (CameraUpdate) -> Unit = {}
) {
    update(CameraUpdateFactory.newLatLng(center))
}
