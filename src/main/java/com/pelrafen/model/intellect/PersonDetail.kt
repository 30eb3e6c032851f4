package com.pelrafen.model.intellect

import com.google.gson.annotations.SerializedName

/** A person known to the security server ("secure/persons"). */
data class PersonDetail(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = ""
)
