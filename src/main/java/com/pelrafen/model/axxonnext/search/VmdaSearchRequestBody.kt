package com.pelrafen.model.axxonnext.search

import com.google.gson.annotations.SerializedName

/**
 * Body of a VMDA (object trajectory) search. Figures are polygons in frame coordinates (0..1),
 * each point an [x, y] pair; ranges are [from, to] pairs. Parts left null are not sent.
 */
data class VmdaSearchRequestBody(
    @SerializedName("sources")
    val cameraIds: List<String> = emptyList(),
    @SerializedName("queryType")
    val queryType: String = "",
    @SerializedName("figures")
    val figures: List<Figure> = emptyList(),
    @SerializedName("queryProperties")
    val queryProperties: QueryProperties? = null,
    @SerializedName("conditions")
    val conditions: Conditions? = null,
    @SerializedName("objectProperties")
    val objectProperties: ObjectProperties? = null
) {
    data class Figure(
        @SerializedName("points")
        val points: List<FloatArray> = emptyList()
    )

    /** For a line: the crossing direction ("left", "right", null for both); for a zone: the action. */
    data class QueryProperties(
        @SerializedName("lineDirection")
        val lineDirection: String? = null,
        @SerializedName("zoneAction")
        val zoneAction: String? = null
    ) {
        val action: String?
            get() = zoneAction
    }

    /** Directions as angle ranges (degrees), the object count, the duration (s) and the speed range. */
    data class Conditions(
        @SerializedName("directions")
        val directions: Set<FloatArray>? = null,
        @SerializedName("count")
        val count: Int? = null,
        @SerializedName("duration")
        val duration: Int? = null,
        @SerializedName("velocity")
        val velocity: FloatArray? = null
    ) {
        val durationSec: Int?
            get() = duration
    }

    data class ObjectProperties(
        @SerializedName("categories")
        val categories: Set<String>? = null,
        @SerializedName("color")
        val color: Color? = null,
        @SerializedName("size")
        val size: Size? = null
    ) {
        /** Hue in degrees (0..360), saturation and brightness in 0..1, each a range. */
        data class Color(
            @SerializedName("hue")
            val hueGrad: FloatArray,
            @SerializedName("saturation")
            val saturation: FloatArray,
            @SerializedName("brightness")
            val brightness: FloatArray
        )

        /** Width and height ranges as parts of the frame (0..1). */
        data class Size(
            @SerializedName("width")
            val width: FloatArray? = null,
            @SerializedName("height")
            val height: FloatArray? = null
        )
    }
}
