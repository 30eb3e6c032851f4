/*
 * Copies a possibly null camera list entry into non-null string fields, using empty strings for
 * missing values and for the placeholder address.
 */
package com.pelrafen.model

import com.pelrafen.model.axxonnext.CameraList

class CameraInfo(rawCamera: CameraList.CameraFromList?) {

    val displayId: String
    val ipAddress: String
    val model: String
    val vendor: String
    val comment: String

    init {
        displayId = rawCamera?.displayId ?: ""
        // A missing or placeholder address is stored as empty
        val rawIp = rawCamera?.ipAddress ?: emptyIp
        ipAddress = if (rawIp == emptyIp) {
            ""
        } else {
            rawCamera?.ipAddress ?: ""
        }
        model = rawCamera?.model ?: ""
        vendor = rawCamera?.vendor ?: ""
        comment = rawCamera?.comment ?: ""
    }

    /**
     * True when at least one field is non-empty, so a null entry, or one whose values are all
     * missing, fails.
     */
    fun validate() = comment.isNotEmpty() || displayId.isNotEmpty() || ipAddress.isNotEmpty()
            || model.isNotEmpty() || vendor.isNotEmpty()

    companion object {
        private const val emptyIp = "0.0.0.0"
    }
}
