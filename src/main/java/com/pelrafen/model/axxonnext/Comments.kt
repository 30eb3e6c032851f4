package com.pelrafen.model.axxonnext

import com.pelrafen.model.axxonnext.events.Bookmark
import com.google.gson.annotations.SerializedName

/** The archive bookmarks (operator comments) of a span. */
data class Comments(
    @SerializedName("comments")
    val comments: List<Bookmark> = emptyList(),
    @SerializedName("more")
    val more: Boolean = false
)
