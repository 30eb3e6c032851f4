package com.pelrafen.model

import com.google.gson.annotations.SerializedName

/** The groups a video source belongs to ("group/contains/{id}"). */
data class GroupContains(
    @SerializedName("groups")
    val groups: List<String> = emptyList()
)
