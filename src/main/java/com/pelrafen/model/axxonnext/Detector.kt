/*
 * Holds one detector's name and type, both kept as plain strings.
 */
package com.pelrafen.model.axxonnext

data class Detector(
    val name: String,
    val type: String
)
