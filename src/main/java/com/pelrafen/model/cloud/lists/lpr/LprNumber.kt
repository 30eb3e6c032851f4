/*
 * Holds one number-list entry that Gson builds from JSON, mapping the snake_case keys onto its
 * fields, and exposes the expiry as epoch milliseconds.
 */
package com.pelrafen.model.cloud.lists.lpr

import com.google.gson.annotations.SerializedName
import java.time.Instant
import java.time.format.DateTimeParseException

data class LprNumber(
    val comment: String = "",
    @SerializedName("create_time")
    val createTime: String = "",
    @SerializedName("expires_at")
    val expiresAt: String = "",
    val id: Long = -1L,
    val number: String = "",
) {
    /**
     * Computed on every read by parsing expiresAt as an ISO-8601 UTC instant (one ending in Z).
     */
    val time: Long
        get() {
            var millis = 0L
            try {
                millis = Instant.parse(expiresAt).toEpochMilli()
            } catch (e: DateTimeParseException) {
                // an unparsable expiry time yields 0
            }
            return millis
        }
}
