/*
 * Gson-mapped list of alerts, left empty when the JSON lacks the key.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

open class GetActiveAlertsResponse {
    @SerializedName("alerts")
    var alerts: List<AlertNbl> = emptyList()
}
