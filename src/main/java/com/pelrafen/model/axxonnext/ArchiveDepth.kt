package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

/** The span an archive holds for a source, as server time-form strings. */
data class ArchiveDepth(
    @SerializedName("start")
    val start: String = "",
    @SerializedName("end")
    val end: String = ""
)
