/*
 * Draws the body of the login screen in one of two modes, chosen by the loggingIn flag. In the
 * credential mode it shows user and password fields, a login button, an optional Google sign-in
 * button, an error view and a link to pick another system. In the other mode it shows suggestions,
 * found servers and more features. Values are read from LoginState on each recomposition, and
 * every user action goes to LoginModel through the small private functions at the end of the file.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.pelrafen.an3.api.common.Product
import com.pelrafen.an4.R
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.RichTextField
import com.pelrafen.utils.ui.theme.Margin

internal class LoginUrlContent(
    private val state: LoginState,
    private val model: LoginModel,
) {
    /**
     * When loggingIn is true this shows the credential form, otherwise the server-discovery
     * column; both use the same spacing and centering.
     */
    @Composable
    fun AnimatedContentScope.Content(
        loggingIn: Boolean
    ) {
        if (loggingIn) {
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val loading = state.loading
                // Gives a reason only when loading is a Loading.Error that wraps a
                // ConnectionError; in all other cases reason is null and the password field is not
                // marked as an error.
                val error = (loading as? Loading.Error)?.error
                val connectionError = error as? ConnectionError
                val reason by rememberUpdatedState(connectionError?.reason)
                // Only the keyboard action of the password field checks this; the Login button
                // below calls login with no such check.
                val canLogin = state.user.isNotEmpty() && state.pasw.isNotEmpty()

                // A Cloud product gets an email keyboard, an email hint and the email label; any
                // other product gets a text keyboard, an empty placeholder and the username label.
                RichTextField(
                    value = state.user,
                    keyboardType = if (state.product is Product.Cloud) KeyboardType.Email else KeyboardType.Text,
                    placeholder = if (state.product is Product.Cloud) stringResource(R.string.email_hint) else "",
                    label = stringResource(if (state.product is Product.Cloud) R.string.email else R.string.username),
                    leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
                    onValueChange = { onUserInput(model, it) })
                // Remembered per composition, so visibility survives recomposition but goes back
                // to hidden once this branch leaves the composition.
                val passwordVisible = remember { mutableStateOf(false) }
                // The field is flagged as an error only for the PASSW_EMPTY or PASSW_UNSUPPORTED
                // reasons; other connection errors are left to LoginErrorView.
                RichTextField(
                    value = state.pasw,
                    keyboardType = KeyboardType.Password,
                    label = stringResource(R.string.password),
                    leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                    isPasswordVisible = passwordVisible.value,
                    onClick = { if (canLogin) loginAction(model) },
                    onValueChange = { onPasswordInput(model, it) },
                    isError = reason == ConnectionError.Reason.PASSW_EMPTY || reason == ConnectionError.Reason.PASSW_UNSUPPORTED,
                    trailingIcon = { LoginUrlPasswordIcon(passwordVisible) })
                Button(modifier = Modifier.fillMaxWidth(),
                    onClick = { loginAction(model) }) {
                    Text(text = stringResource(R.string.login))
                }

                // Appears with animation only when Google login is enabled and the product is
                // Cloud.
                AnimatedVisibility(visible = state.loginByGoogleEnabled && state.product is Product.Cloud) {
                    with(LoginUrlGoogleButton(model)) { invoke() }
                }
                LoginErrorView(loading = state.loading)

                TextButton(modifier = Modifier.fillMaxWidth(),
                    onClick = { resetProductSelection(model) }) {
                    Text(text = stringResource(R.string.choose_another_system))
                }
            }
        } else {
            // Discovery mode: every child gets the same model to act on.
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Suggestions(model)
                FindedServers(model = model)
                MoreFeatures(model)
            }
        }
    }
}

/**
 * Clears the chosen product through the model.
 */
private fun resetProductSelection(model: LoginModel) {
    model.resetProduct()
}

private fun onUserInput(
    model: LoginModel,
    it: String,
) {
    model.setUser(it)
}

private fun onPasswordInput(
    model: LoginModel,
    it: String,
) {
    model.setPasw(it)
}

/**
 * Starts login on the model; the password keyboard action and the Login button both call it.
 */
private fun loginAction(model: LoginModel) = model.login()
