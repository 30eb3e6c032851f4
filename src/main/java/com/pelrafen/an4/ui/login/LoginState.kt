package com.pelrafen.an4.ui.login

import com.pelrafen.an3.api.common.Product
import com.pelrafen.utils.ui.Loading

/**
 * Starts at Step.URL with empty fields and Idle loading. copy() carries the current lists over, so
 * the getDefault...Logins() calls run only when an instance is built without them.
 */
data class LoginState(
    val step: Step = Step.URL,
    val product: Product? = null,
    val url: String = "",
    val user: String = "",
    val pasw: String = "",
    val loading: Loading = Loading.Idle,
    val searching: Loading = Loading.Idle,
    val loginByGoogleEnabled: Boolean = false,
    val prefills: List<Login> = emptyList(),
    val finded: List<Login> = emptyList(),
    val tvMode: Boolean = false,

    val otpCode: String = "",
    val otpMethod: OtpMethod = OtpMethod.None,
    val otpMehtodsAvailable: List<OtpMethod> = emptyList(),
    val otpLoginAttemptsLeft: Int = 0,
    val otpLoginRetryAfterSec: Int = 0,

    val prefillUrls: List<String> = emptyList(),
    val loginsCloud: List<Login> = getDefaultCloudLogins(),
    val loginsDirect: List<Login> = getDefaultDirectLogins(),

    /** Product detection of the typed address, apart from [loading], the login's own progress. */
    val globalLoading: Loading = Loading.Idle,
    /** The address detection reached (with scheme and trailing slash, after redirects). */
    val detectedUrl: String = "",
)
