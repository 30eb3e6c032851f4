/*
 * Carries license fields read from JSON through Gson, whose annotations map snake_case keys such
 * as ls_status onto the Kotlin properties.
 */
package com.pelrafen.model.axxonnext

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class LicenseInfo(
    @SerializedName("serial_number")
    val serialNumber: String = "",
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("is_license_expiring")
    val isLicenseExpiring: Boolean = false,
    @SerializedName("ls_status")
    val licenseStatus: String = "",
    @SerializedName("valid_period")
    val validPeriod: ValidPeriod = ValidPeriod(),
    @SerializedName("product_type")
    val productType: Int = 0
)
