/*
 * Detail wrapping one detector rectangle, default-constructed when none is given.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("rectangle")
    val rectangle: DetectorRectangle = DetectorRectangle()
)
