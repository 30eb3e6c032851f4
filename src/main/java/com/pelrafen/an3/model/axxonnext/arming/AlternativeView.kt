/*
 * Holds two alternative camera names, mapped by @SerializedName to snake_case JSON keys, each
 * defaulting to empty.
 */
package com.pelrafen.an3.model.axxonnext.arming

import com.google.gson.annotations.SerializedName

data class AlternativeView(
    @SerializedName("alternative_camera_name")
    val alternativeCameraName: String = "",
    @SerializedName("second_alternative_camera_name")
    val secondAlternativeCameraName: String = ""
)
