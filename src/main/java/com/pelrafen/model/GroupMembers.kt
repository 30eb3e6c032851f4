package com.pelrafen.model

import com.google.gson.annotations.SerializedName

/** The video sources of one group ("group/{id}"). */
data class GroupMembers(
    @SerializedName("members")
    val members: List<String> = emptyList()
)
