package com.pelrafen.model.face

import com.google.gson.annotations.SerializedName

/** Asks the face server for the people whose faces match a picture (JPEG, Base64). */
class FaceRequest {
    @SerializedName("server_id")
    var serverId: String = ""

    @SerializedName("image")
    var image: String = ""
}
