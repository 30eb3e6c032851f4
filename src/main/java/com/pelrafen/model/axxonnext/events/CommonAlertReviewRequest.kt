/*
 * Base for review requests that adds the camera_ap string, empty by default.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

open class CommonAlertReviewRequest : AlertRequestBase() {

    @SerializedName("camera_ap")
    var cameraAp: String = ""

}
