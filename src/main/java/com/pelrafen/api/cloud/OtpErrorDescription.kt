/*
 * Parses a JSON error body with Gson into description, key and inner, and maps key onto one of
 * three OTP failure causes.
 */
package com.pelrafen.api.cloud

import com.google.gson.Gson
import com.google.gson.annotations.Expose

class OtpErrorDescription {

    @Expose
    var description: String = ""

    @Expose
    var key: String = ""

    @Expose
    var inner = ""

    /**
     * Yields null when key matches none of the three Cause values.
     */
    val cause: Cause?
        get() {
            return try {
                Cause.values().firstOrNull { it.value == key }
            } catch (e: Exception) {
                null
            }
        }

    enum class Cause(val value: String) {
        NOT_FOUND("error.otp.not.found"), WRONG("error.otp.wrong"), EXPIRED("error.otp.expired")
    }

    companion object {
        /**
         * Any parse exception gives null rather than propagating.
         */
        fun from(errorBody: String?): OtpErrorDescription? {
            return try {
                Gson().fromJson(errorBody, OtpErrorDescription::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
