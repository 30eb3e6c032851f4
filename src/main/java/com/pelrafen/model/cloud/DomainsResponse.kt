package com.pelrafen.model.cloud

import com.google.gson.annotations.SerializedName

/** The cloud account's domains (servers), one page of them. */
data class DomainsResponse(
    @SerializedName("resultObject")
    val domains: List<Domain> = emptyList()
)

/** A domain: one video-management server reached through the cloud at [publicURL]. */
data class Domain(
    @SerializedName("id")
    val id: Long = -1L,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("publicURL")
    var publicURL: String? = null,
    @SerializedName("isVisible")
    val isVisible: Boolean = true
)
