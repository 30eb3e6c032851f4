/*
 * Describes a circle by its Center point and integer radius, defaulting to origin and zero.
 */
package com.pelrafen.an3.model.axxonnext.arming

import com.google.gson.annotations.SerializedName

data class Circle(
    @SerializedName("center")
    val center: Center = Center(),
    @SerializedName("radius")
    val radius: Int = 0
)
