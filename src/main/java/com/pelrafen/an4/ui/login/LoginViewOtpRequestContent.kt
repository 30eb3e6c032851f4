/*
 * Chooses the one-time-code screen for the given method, email or Microsoft, each built from the
 * shared model; any other method renders nothing.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

internal class LoginViewOtpRequestContent(
    private val model: LoginModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, otpRequest: OtpMethod) = when (otpRequest) {
        OtpMethod.Email ->
            CloudLoginOtpEmail(model)

        OtpMethod.Microsoft ->
            CloudLoginOtpMicrosoft(model)

        else -> {}
    }

}
