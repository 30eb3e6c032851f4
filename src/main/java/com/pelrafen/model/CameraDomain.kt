package com.pelrafen.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Body of binding a cloud camera to a server domain. */
class CameraDomain {
    @Expose
    @SerializedName("deviceDomainId")
    var deviceDomainId: Long = 0
}
