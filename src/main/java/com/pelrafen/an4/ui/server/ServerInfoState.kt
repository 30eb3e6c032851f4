/*
 * Immutable holder of server details for display; every property defaults to empty or zero, so an
 * instance can be created before any values are known.
 */
package com.pelrafen.an4.ui.server

import com.pelrafen.model.axxonnext.HardwareStatistic

/**
 * The default productType, PT_Unknown, resolves to the demo license name through getNameId.
 */
data class ServerInfoState(
    val version: String = "",
    val isAxxonNext: Boolean = false,
    val hostNames: List<String> = listOf(),
    val hardwareStats: List<HardwareStatistic> = listOf(),
    val nowDateTime: String = "",
    val requests: Long = 0L,
    val requestsPerSecond: Long = 0L,
    val bytesOut: Long = 0L,
    val bytesOutPerSecond: Long = 0L,
    val streams: Long = 0L,
    val uptime: Long = 0L,
    val numberOfCameras: Int = 0,
    val numberOfLocatedCameras: Int = 0,
    val numberOfConnectedCameras: Int = 0,
    val numberOfDisconnectedCameras: Int = 0,
    val licenseSerialNumber: String = "",
    val productType: ProductType = ProductType.PT_Unknown,
    val licensePeriodTill: String = "",
)
