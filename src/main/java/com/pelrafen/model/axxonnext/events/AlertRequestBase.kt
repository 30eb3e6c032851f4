package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

/**
 * Open base carrying an alert id that Gson reads and writes under the JSON key alert_id; it stays
 * null until assigned.
 */
open class AlertRequestBase {
    @SerializedName("alert_id")
    var alertId: String? = null
}
