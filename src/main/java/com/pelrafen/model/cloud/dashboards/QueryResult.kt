/*
 * Holds result rows, each mapping column names to string values; defaults to no rows.
 */
package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName

data class QueryResult(
    @SerializedName("result") val result: List<Map<String, String>> = emptyList()
)
