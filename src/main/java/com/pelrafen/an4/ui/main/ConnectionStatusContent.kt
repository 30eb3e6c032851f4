/*
 * Draws the connection buttons into the caller's column based on state.connecting. An error shows
 * retry and cancel, progress shows only cancel, and any other value draws nothing. Cancel after an
 * error first cancels the connection, then either opens the accounts dialog or pushes the login
 * screen on the app backstack. The buttons never change state themselves; every click goes through
 * the model or the backstack.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.pelrafen.an4.App
import com.pelrafen.an4.ui.utils.CancelContent
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.RetryContent
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.operation.push

/** Connection status column — retry and cancel buttons. */
internal class ConnectionStatusContent(
    private val state: MainState,
    private val model: MainModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The error branch is checked first, so the progress branch is reached only for a
        // non-error value.
        if (state.connecting is Loading.Error) {
            Button(
                onClick = { model.retryAction() },
                content = { RetryContent() },
                modifier = scope.run { Modifier.align(Alignment.CenterHorizontally) },
            )
            Button(
                onClick = { cancelOrOpenLogin(model, state) },
                content = { CancelContent() },
                modifier = scope.run {
                    Modifier.align(Alignment.CenterHorizontally)
                },
            )
        } else if (state.connecting is Loading.Progress) {
            Button(
                onClick = model::cancelConnection,
                content = { CancelContent() },
                modifier = scope.run {
                    Modifier.wrapContentWidth()
                        .align(Alignment.CenterHorizontally)
                },
            )
        }
    }

    companion object {
        // With several accounts the accounts dialog is shown, otherwise the login screen is opened
        private fun cancelOrOpenLogin(
            model: MainModel,
            state: MainState,
        ) {
            model.cancelConnection()
            // A count of 2 or more opens the dialog; 0 or 1 account falls through to Login.
            val hasManyAccounts = state.accounts.size > 1
            if (hasManyAccounts) {
                model.setDialogAccountsVisibility(true)
            } else {
                // With a null backstack the safe call skips the push, so only the cancel above
                // takes effect.
                App.backstack?.push(NavTarget.Login())
            }
        }
    }
}
