package com.pelrafen.model

/**
 * A geographic position in degrees, with the direction a camera looks in ([angle], 0..360).
 * 0,0 stands for "no position".
 */
data class Location(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var angle: Double = 0.0
) {
    /** From the text fields of the server's camera list; text that is no number counts as 0. */
    constructor(latitude: String, longitude: String, azimuth: String) : this(
        latitude.trim().toDoubleOrNull() ?: 0.0,
        longitude.trim().toDoubleOrNull() ?: 0.0,
        azimuth.trim().toDoubleOrNull() ?: 0.0
    )

    fun valid(): Boolean =
        (latitude != 0.0 || longitude != 0.0) &&
                latitude in -90.0..90.0 && longitude in -180.0..180.0
}
