/*
 * Wraps the Google login button as a composable extension on AnimatedVisibilityScope, so taps call
 * the model's cloud Google login.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class LoginUrlGoogleButton(private val model: LoginModel) {

    @Composable
    fun AnimatedVisibilityScope.invoke() {
        BtnGoogleLogin(onLoginGoogle = model::loginCloudWithGoogle)
    }
}
