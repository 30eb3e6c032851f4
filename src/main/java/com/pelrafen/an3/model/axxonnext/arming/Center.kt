/*
 * Integer x/y point, both zero by default, serving as the centre of a Circle.
 */
package com.pelrafen.an3.model.axxonnext.arming

import com.google.gson.annotations.SerializedName

data class Center(
    /**
     * Horizontal coordinate.
     */
    @SerializedName("x")
    val x: Int = 0,

    /**
     * Vertical coordinate.
     */
    @SerializedName("y")
    val y: Int = 0
)
