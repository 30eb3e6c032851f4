/*
 * Immutable holder of access and display fields, each defaulting to empty or false.
 */
package com.pelrafen.model.axxonnext

data class Ray(
    val accessPoint: String = "",
    val displayId: String = "",
    val displayName: String = "",
    val enabled: Boolean = false,
    val isActivated: Boolean = false
)
