/*
 * Reads the v1 layouts answer with Gson. Each item wraps a body holding a layout's id, its display
 * name and its cells. Each cell names a camera and its default zoom, and the fisheye part of that
 * zoom reuses Value.ZoomCamera.
 */
package com.pelrafen.model.axxonnext.layouts_v1

import com.pelrafen.model.axxonnext.layouts.Value
import com.google.gson.annotations.SerializedName

/** "v1/layouts": the user's layouts, each with its cells keyed by position. */
data class LayoutsV1(
    @SerializedName("items")
    val items: List<Item> = emptyList()
) {
    data class Item(
        @SerializedName("body")
        val body: Body = Body()
    )

    /**
     * Cell keys are the position strings exactly as the server sends them; a missing cells key
     * leaves the map empty.
     */
    data class Body(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("display_name")
        val display_name: String = "",
        @SerializedName("cells")
        val cells: Map<String, Cell> = emptyMap()
    )

    data class Cell(
        @SerializedName("camera_ap")
        val camera_ap: String = "",
        @SerializedName("video_parameters")
        val video_parameters: VideoParameters = VideoParameters()
    )

    /**
     * A missing default_zoom_info gives zoom off, an empty point and the neutral fisheye view
     * (scale 1, corrector 1).
     */
    data class VideoParameters(
        @SerializedName("default_zoom_info")
        val default_zoom_info: ZoomInfo = ZoomInfo()
    )

    /** Whether zoom is on, the zoomed point, and the fisheye view. */
    data class ZoomInfo(
        @SerializedName("is_enabled")
        val is_enabled: Boolean = false,
        @SerializedName("point")
        val point: List<Float> = emptyList(),
        @SerializedName("camera")
        val camera: Value.ZoomCamera = Value.ZoomCamera()
    )
}
