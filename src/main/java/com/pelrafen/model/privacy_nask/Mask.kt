/*
 * Describes a mask as a polygon of float vertices plus a type, Default or Mosaic.
 */
package com.pelrafen.model.privacy_nask

data class Mask(
    val poligon: List<Point> = emptyList(),
    val type: MaskType = MaskType.Default,
) {
    /**
     * Uses float x/y, unlike the integer map Point.
     */
    data class Point(
        val x: Float,
        val y: Float
    )

    enum class MaskType(value: Int) {
        Default(0),
        Mosaic(1)
    }
}
