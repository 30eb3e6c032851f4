package com.pelrafen.model.intellect.map

import com.google.gson.annotations.SerializedName

/** One layer (floor) of a plan: its picture's size, the largest zoom and the objects placed on it. */
data class Floor(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("mapId")
    val mapId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("zoomMax")
    val zoomMax: Float = 1f,
    @SerializedName("points")
    val points: List<Point> = emptyList()
)
