/*
 * Turns a detector rectangle given as origin plus width and height into edge-based Bounds,
 * clamping every edge into the 0..1 range.
 */
package com.pelrafen.model.axxonnext.events

import com.pelrafen.model.Bounds

fun DetectorRectangle.toBounds(): Bounds {
    val bounds = Bounds()
    bounds.apply {
        left = x.coerceIn(0f, 1f)
        top = y.coerceIn(0f, 1f)
        // Each edge is clamped after the size is added, e.g. x 0.8 and w 0.5 give right 1.0.
        right = (x + w).coerceIn(0f, 1f)
        bottom = (y + h).coerceIn(0f, 1f)
    }
    return bounds
}
