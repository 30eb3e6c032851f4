package com.pelrafen.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Body that sets the login a tunnelled device is reached with. */
data class CameraCredentials(
    @Expose @SerializedName("user") val user: String,
    @Expose @SerializedName("password") val password: String
)
