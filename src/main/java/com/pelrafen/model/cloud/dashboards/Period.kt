package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A time period a query is limited to: its [type] ("today", "last7days", "custom"...) with the
 * user's language [translation]; [from] and [to] hold a custom period's bounds in UTC
 * ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"). The display texts and millisecond values are the app's own.
 */
data class Period(
    @SerializedName("type") var type: String = "",
    @SerializedName("translation") var translation: String = "",
    @SerializedName("from") var from: String? = null,
    @SerializedName("to") var to: String? = null,
    var displayTimeFrom: String = "",
    var displayTimeTo: String = "",
    var longTimeFrom: Long = 0L,
    var longTimeTo: Long = 0L,
) : Serializable
