package com.pelrafen.model.cloud

import com.google.gson.annotations.SerializedName

/** Finishes a sign-in that asked for a one-time code: the account's [email] and the [code]. */
abstract class OtpVerify(
    @SerializedName("email") val email: String,
    @SerializedName("code") val code: String
)

/** A code the cloud sent by e-mail. */
class OtpVerifyEmail(email: String, code: String) : OtpVerify(email, code)

/** A code from an authenticator app (time-based). */
class OtpVerifyMS(email: String, code: String) : OtpVerify(email, code)
