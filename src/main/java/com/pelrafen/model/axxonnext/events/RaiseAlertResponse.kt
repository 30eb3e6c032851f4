/*
 * Adds the alert_id key to BaseResponse, left empty when absent.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

class RaiseAlertResponse : BaseResponse() {
    @SerializedName("alert_id")
    var alertId: String = ""
}
