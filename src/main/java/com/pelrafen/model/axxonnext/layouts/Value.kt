package com.pelrafen.model.axxonnext.layouts

import com.pelrafen.model.DewarpState
import com.google.gson.annotations.SerializedName

/** The content of one layout cell: the camera shown and how its picture is zoomed. */
data class Value(
    @SerializedName("camera_adapter")
    val cameraAdapter: String = "",
    @SerializedName("video_parameters")
    val videoParameters: VideoParameters = VideoParameters()
) {
    data class VideoParameters(
        @SerializedName("default_digital_zoom_info")
        val defaultDigitalZoomInfo: DigitalZoomInfo = DigitalZoomInfo()
    )

    /** The zoomed point (x, y), whether zoom is on, and the fisheye view. */
    data class DigitalZoomInfo(
        @SerializedName("x")
        val x: Float = 0f,
        @SerializedName("y")
        val y: Float = 0f,
        @SerializedName("status")
        val status: Boolean = false,
        @SerializedName("camera")
        val camera: ZoomCamera = ZoomCamera()
    )

    /** A fisheye view: look angles in degrees, zoom and the lens radius correction. */
    data class ZoomCamera(
        @SerializedName("alt")
        val alt: Float = 0f,
        @SerializedName("lon")
        val lon: Float = 0f,
        @SerializedName("scale")
        val scale: Float = 1f,
        @SerializedName("radius_corrector")
        val radiusCorrector: Float = 1f
    ) {
        fun toDewarpState() = DewarpState().also {
            it.mAngleAlt = alt
            it.mAngleLon = lon
            it.scale = scale
            it.rediusCorrector = radiusCorrector
        }
    }
}
