package com.pelrafen.an3.model.axxonnext.arming

import com.google.gson.annotations.SerializedName

/**
 * Only cameraAp is renamed; state is serialized under its own name.
 */
data class ChangeArmStateRequest(
    /**
     * Full access point name.
     */
    @SerializedName("camera_ap")
    var cameraAp: String = "",

    /**
     * New state value for the device.
     */
    var state: String = ""
)
