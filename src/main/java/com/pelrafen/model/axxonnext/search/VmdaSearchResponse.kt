package com.pelrafen.model.axxonnext.search

import com.google.gson.annotations.SerializedName

/** Results of a VMDA search; empty while the search still runs. */
data class VmdaSearchResponse(
    @SerializedName("events")
    val list: List<VmdaEvent> = emptyList()
)
