package com.pelrafen.model.intellect

import com.google.gson.annotations.SerializedName

/** One entry of the server's person list ("secure/persons"). */
data class PersonDetails(
    @SerializedName("person")
    val person: PersonDetail = PersonDetail()
)
