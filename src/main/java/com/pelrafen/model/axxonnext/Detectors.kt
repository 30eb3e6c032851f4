/*
 * Wraps a list of Detector values as one object, keeping their given order.
 */
package com.pelrafen.model.axxonnext

data class Detectors(
    val detectors: List<Detector>
)
