/*
 * Maps the current login step to its screen: the URL form, the one-time-code screens or the TV
 * login. For the code step, it cross-fades between method screens whenever state.otpMethod
 * changes. LoginViewOtpRequestContent picks the screen for each method.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class LoginViewStepContent(
    private val model: LoginModel,
    private val state: LoginState,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, step: Step) = when (step) {
        Step.URL ->
            UrlView(model = model)


        Step.OTP -> {
            // Changing this value starts a new AnimatedContent transition to the other method's
            // screen.
            val otpMethod = state.otpMethod
            // Remembered without keys, because the transform depends on no inputs, so one instance
            // serves every recomposition.
            val transitionSpec: AnimatedContentTransitionScope<OtpMethod>.() -> ContentTransform =
                remember { { crossFadeTransition(this) } }
            val content = LoginViewOtpRequestContent(model)
            AnimatedContent(
                targetState = otpMethod,
                transitionSpec = transitionSpec,
                content = { otpRequest -> content(this, otpRequest) },
            )
        }

        Step.TV ->
            TvLogin(
                model = model,
            )
    }

    internal companion object {

        fun crossFadeTransition(scope: AnimatedContentTransitionScope<*>): ContentTransform {
            // The new screen fades in while the old one fades out at the same time.
            return fadeIn() togetherWith fadeOut()
        }
    }
}
