/*
 * Gson reads the entries from the JSON key lprNumber; absent fields default to an empty list and
 * zero.
 */
package com.pelrafen.model.cloud.lists.lpr

import com.google.gson.annotations.SerializedName

data class LprNumberResponse(
    @SerializedName("lprNumber")
    val lprNumbers: List<LprNumber> = emptyList(),
    val totalCount: Int = 0,
)
