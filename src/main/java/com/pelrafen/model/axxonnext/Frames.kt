package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

/** Time stamps of the archive frames in a span (server time form), and whether more follow. */
data class Frames(
    @SerializedName("frames")
    val frames: List<Frame> = emptyList(),
    @SerializedName("more")
    val more: Boolean = false
) {
    data class Frame(
        @SerializedName("timestamp")
        val timestamp: String = ""
    )
}
