/*
 * Open request body whose only field is a camera access point.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

open class RaiseAlertRequest {
    @SerializedName("camera_ap")
    var cameraAp: String = ""
}
