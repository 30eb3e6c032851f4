/*
 * Shows the login screen with its back-navigation flag; navTarget must be NavTarget.Login, or the
 * cast throws ClassCastException.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.login.LoginView
import com.pelrafen.an4.ui.utils.NavTarget

class LoginNavContent(private val navTarget: NavTarget) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        LoginView(canGoBack = (navTarget as NavTarget.Login).canGoBack)
    }
}
