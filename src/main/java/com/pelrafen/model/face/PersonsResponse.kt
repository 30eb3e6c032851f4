package com.pelrafen.model.face

import com.google.gson.annotations.SerializedName

/** The people of the face server's card index. */
class PersonsResponse {
    @SerializedName("Status")
    var status: String = ""

    @SerializedName("Persons")
    var personList: List<Person> = emptyList()
}
