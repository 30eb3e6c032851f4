/*
 * Gson-bound rectangle with float x, y, w and h and an integer index, all defaulting to zero when
 * absent.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

data class DetectorRectangle(
    @SerializedName("x") val x: Float = 0F,
    @SerializedName("y") val y: Float = 0F,
    @SerializedName("w") val w: Float = 0F,
    @SerializedName("h") val h: Float = 0F,
    @SerializedName("index") val index: Int = 0,
)
