/*
 * Status overlays fill their parent with a half-transparent background and show an EmptyView with
 * an icon or Lottie animation, a message and action buttons. NoConnectionView offers a refresh
 * callback and pushes the profile target onto App.backstack, which does nothing while backstack is
 * null. SearchErrorView plays the error animation and offers a retry callback. SearchProgressView
 * plays the loading animation and shows a cancel button only when a cancel callback is given.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.rounded.SignalWifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.EmptyView
import com.bumble.appyx.components.backstack.operation.push

@Composable
fun NoConnectionView(onRefresh: () -> Unit) {
    // The background colour at alpha 0.5 lets whatever is drawn under this Box show through,
    // dimmed; each view below builds the same Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.5f))
    ) {
        EmptyView(
            vector = Iconz.SignalWifiOff,
            message = stringResource(R.string.connection_failed)
        ) {
            // The refresh button only forwards the click to onRefresh, so reloading is left to the
            // caller.
            Button(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                onClick = { onRefresh() }
            ) {
                Text(text = stringResource(R.string.update_list))
            }
            // Opens the profile screen on top of the current back stack
            Button(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                onClick = {
                    App.backstack?.push(NavTarget.Profile())
                }
            ) {
                Text(text = stringResource(R.string.profile))
            }
        }
    }
}

@Composable
fun SearchErrorView(onAction: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.5f))
    ) {
        // limit = 1 plays the error animation once and then stops. The loading animation
        // below leaves the count to EmptyView.
        EmptyView(
            rawRes = R.raw.lottie_error,
            limit = 1,
            message = stringResource(R.string.search_error)
        ) {
            Button(
                onClick = onAction,
                shape = MaterialTheme.shapes.medium
            ) {
                Text(text = stringResource(R.string.retry))
            }
        }
    }
}

@Composable
fun SearchProgressView(onCancel: (() -> Unit)? = null) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.5f))
    ) {
        EmptyView(
            rawRes = R.raw.lottie_loading_three_dots,
            message = stringResource(R.string.searching)
        ) {
            // Skipping the Button when onCancel is null leaves EmptyView's content slot empty
            // rather than showing a cancel with no handler.
            if (onCancel != null) {
                Button(
                    onClick = onCancel,
                    shape = MaterialTheme.shapes.medium
                ) {
                    Text(text = stringResource(R.string.cancel))
                }
            }
        }
    }
}
