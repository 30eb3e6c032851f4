/*
 * Immutable record of a point on a map layer, with integer x/y position, angles and
 * latitude/longitude, all zero by default.
 */
package com.pelrafen.model.intellect.map

data class Point(
    val id: String = "",
    val layerId: String = "",
    val mapId: String = "",
    val x: Int = 0,
    val y: Int = 0,
    val angle: Double = 0.0,
    val geo_angle: Float = 0.0f,
    val geo_h: Float = 0.0f,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
