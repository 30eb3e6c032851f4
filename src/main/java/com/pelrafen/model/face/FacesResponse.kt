package com.pelrafen.model.face

import com.google.gson.annotations.SerializedName

/** The faces found in a picture, each with the people it matches. */
class FacesResponse {
    @SerializedName("Status")
    var status: String = ""

    @SerializedName("Faces")
    var faceList: List<Face> = emptyList()

    class Face {
        @SerializedName("Persons")
        var personList: List<Person>? = null
    }
}
