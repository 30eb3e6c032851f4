package com.pelrafen.model.intellect.map

import com.google.gson.annotations.SerializedName

/** A building plan ("secure/kartas/") with its floors. */
data class Plan(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("layers")
    val layers: List<Floor> = emptyList()
)
