/*
 * Holds host details read through Gson: node name, optional domain and platform info, license
 * status, time zone and a reassignable node list.
 */
package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

data class HostParams(
    @SerializedName("nodeName")
    val nodeName: String,
    @SerializedName("domainInfo")
    val domainInfo: DomainInfo?,
    @SerializedName("platformInfo")
    val platformInfo: PlatformInfo?,
    @SerializedName("licenseStatus")
    val licenseStatus: String,
    @SerializedName("timeZone")
    val timeZone: Int,
    @SerializedName("nodes")
    var nodes: List<String>?
) {
    /**
     * Folds the fields in declaration order, multiplying by 31 between each. A null domainInfo,
     * platformInfo or nodes hashes to 0, and reassigning nodes changes the result.
     */
    override fun hashCode(): Int {
        return nodeName.hashCode().times(31)
            .plus(domainInfo.hashCode()).times(31)
            .plus(platformInfo.hashCode()).times(31)
            .plus(licenseStatus.hashCode()).times(31)
            .plus(timeZone).times(31).plus(nodes.hashCode())
    }
}
