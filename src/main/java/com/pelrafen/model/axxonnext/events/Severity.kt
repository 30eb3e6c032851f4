package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

/** How an operator classified an alert; in the order of ESeverity. */
enum class Severity {
    @SerializedName("unclassified") unclassified,
    @SerializedName("false") false_,
    @SerializedName("notice") notice,
    @SerializedName("warning") warning,
    @SerializedName("alarm") alarm
}
