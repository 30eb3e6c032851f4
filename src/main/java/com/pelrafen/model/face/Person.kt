package com.pelrafen.model.face

import com.google.gson.annotations.SerializedName

/** A person of the face server's card index. */
data class Person(
    @SerializedName("id")
    val strId: String = "",
    @SerializedName("surname")
    val surname: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("patronymic")
    val patronymic: String = ""
)
