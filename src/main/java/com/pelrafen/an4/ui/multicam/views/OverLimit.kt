/*
 * Explains why not every camera is playing, through a round bottom button and a dialog.
 * OverLimitView draws the button and leaves its click to the caller, which can then show
 * OverLimitDialog. The dialog keeps the "don't show again" state itself and reports every toggle
 * through onCheckedChange so the caller can store it. Its settings button goes through
 * openVideoSettings, which closes the dialog first and then pushes the video settings screen onto
 * App.backstack.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.TextCheckBox
import com.pelrafen.utils.ui.theme.Margin
import com.bumble.appyx.components.backstack.operation.push

@Composable
fun OverLimitDialog(
    onDispose: () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    // Starts unchecked each time the dialog enters composition, because the caller's stored choice
    // is not passed in.
    var checkState by remember { mutableStateOf(false) }

    Dialog1(
        onDispose,
        stringResource(R.string.why_are_not_all_cameras_playing)
    ) {
        Text(
            text = stringResource(R.string.why_are_not_all_cameras_playing_answer),
            modifier = Modifier.padding(bottom = Margin.L)
        )
        TextCheckBox(
            title = stringResource(R.string.dont_show_again),
            checked = checkState
        ) { isChecked ->
            checkState = isChecked
            // Reported on every toggle, not only when OK is pressed, so unchecking again also
            // reaches the caller.
            onCheckedChange(isChecked)
        }
        DialogButtons(
            confirmText = R.string.ok,
            onConfirm = { onDispose() }
        ) {
            // Closes the dialog and opens the video settings
            TextButton(
                onClick = { openVideoSettings(onDispose) },
                modifier = Modifier
            ) {
                Text(stringResource(R.string.settings))
            }
        }
    }
}

/**
 * Closes the dialog and opens the video settings.
 */
internal fun openVideoSettings(onDispose: () -> Unit) {
    onDispose()
    // If App.backstack is null, the dialog still closes but no settings screen is opened.
    App.backstack?.push(NavTarget.SettingsScreen(NavTarget.SettingsVideo().route))
}

@Composable
fun OverLimitView(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // BottomCenter on the Surface overrides the Box's TopStart default, pinning the button to
        // the bottom of the full-size area.
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(Margin.S),
            onClick = onClick,
            shape = CircleShape,
            color = MaterialTheme.colorScheme.tertiary,
            shadowElevation = Margin.M,
            content = ComposableSingletonsOverLimit.notAllCamerasPlayingTitle
        )
    }
}
