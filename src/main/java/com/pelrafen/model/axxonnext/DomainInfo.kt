/*
 * Maps the domainName and domainFriendlyName JSON keys, via Gson annotations, to a domain's names.
 */
package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

data class DomainInfo(
    @SerializedName("domainName")
    val domainName: String,
    @SerializedName("domainFriendlyName")
    val domainFriendlyName: String
)
