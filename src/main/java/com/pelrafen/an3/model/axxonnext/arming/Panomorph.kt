/*
 * Gson model of panomorph view settings that maps each snake_case JSON key onto a camelCase
 * property, with defaults of disabled, fish-eye lens and no circles.
 */
package com.pelrafen.an3.model.axxonnext.arming

import com.google.gson.annotations.SerializedName

data class Panomorph (
    @SerializedName("enabled")
    val enabled : Boolean = false,
    @SerializedName("fit_to_frame")
    val fitToFrame : Boolean = false,
    @SerializedName("camera_position")
    val cameraPosition : Int = 0,
    @SerializedName("view_type")
    val viewType : Int = 0,
    @SerializedName("camera_lens")
    val cameraLens : String = "FISH_EYE_LENS",
    @SerializedName("fisheye_circles")
    val fisheyeCircles : FisheyeCircles = FisheyeCircles()
)
