/*
 * Holds server version strings read by Gson; the two pack versions come from capitalised JSON
 * keys.
 */
package com.pelrafen.model.axxonnext

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ServerVersion {
    @Expose
    var version: String = ""

    @Expose
    @SerializedName("DetectorPackVersion")
    var detectorPackVersion: String = ""

    @Expose
    @SerializedName("DriverPackVersion")
    var driverPackVersion: String = ""
}
