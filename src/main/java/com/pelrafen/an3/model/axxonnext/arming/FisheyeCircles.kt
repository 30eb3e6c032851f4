/*
 * Gson model that wraps the list of circles read from the JSON key "circle".
 */
package com.pelrafen.an3.model.axxonnext.arming

import com.google.gson.annotations.SerializedName

data class FisheyeCircles (
    @SerializedName("circle")
    val circle : List<Circle> = emptyList()
    )
