/*
 * Shows a dialog that lists playback methods as selectable items, with an optional keyframes
 * checkbox, and reports the chosen pair through a callback. The selection and checkbox values live
 * in remembered local state seeded from the arguments, so edits stay inside the dialog until
 * confirm. Confirm calls onSubmit and then onDismiss, while cancel or dismissal calls only
 * onDismiss. Two extension functions map each method to its title and description string
 * resources. A preview renders sample list items.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.pelrafen.an4.R
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.TextCheckBox
import com.pelrafen.utils.ui.theme.Margin

/**
 * Dialog for choosing method.
 * If keyframes are not supported, then controller will not appear in view.
 */
@Composable
fun PlayMethodChooser(
    current: Player.Method,
    keyframes: Boolean?,
    methods: List<Player.Method> = Player.Method.entries,
    onSubmit: (method: Player.Method, keyframes: Boolean?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Seeded once, since remember has no key, so a later change to current does not reset the
    // selection while the dialog stays composed.
    val currentMethod = remember { mutableStateOf(current) }
    // A null keyframes means the option is not offered. False is stored so the checkbox has a
    // value, but null is still what gets submitted in that case.
    val currentKeyframes = remember { mutableStateOf(keyframes ?: false) }

    Dialog1(
        onDismiss = onDismiss,
        title = stringResource(id = R.string.play_method),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.M),
            horizontalAlignment = Alignment.Start
        ) {
            for (method in methods) {
                ListItemPro(
                    title = stringResource(method.titleResId()),
                    subtitle = stringResource(method.descrResId()),
                    selected = method == currentMethod.value,
                    onClick = { currentMethod.value = method },
                )
            }
        }

        // For example, keyframes=true with a method whose hasKeyframes is false hides the
        // checkbox. The stored choice is not cleared and is still submitted.
        val enabled = keyframes != null && currentMethod.value.hasKeyframes
        if (enabled) {
            TextCheckBox(
                title = stringResource(R.string.keyframes),
                subtitle = stringResource(R.string.keyframes_subtitle),
                enabled = enabled,
                checked = currentKeyframes.value && enabled,
                onCheckedChange = { currentKeyframes.value = it }
            )
        }

        // onSubmit gets null when keyframes was null, and otherwise the checkbox state. onDismiss
        // runs afterwards so the caller closes the dialog.
        DialogButtons(
            onCancel = onDismiss,
            onConfirm = {
                onSubmit(
                    currentMethod.value,
                    if (keyframes != null) currentKeyframes.value else null
                )
                onDismiss()
            },
        )
    }
}

/**
 * The when expression must cover every enum entry, so adding a Method entry fails to compile until
 * it is mapped here and in descrResId.
 */
fun Player.Method.titleResId() = when (this) {
    Player.Method.MP4_HTTP -> R.string.play_method_vlc
    Player.Method.MP4_WS -> R.string.play_method_ws
    Player.Method.MJPEG -> R.string.play_method_mjpeg
    Player.Method.RTSP -> R.string.play_method_vlc_rtsp
}

private fun Player.Method.descrResId() = when (this) {
    Player.Method.MP4_HTTP -> R.string.play_method_vlc_descr
    Player.Method.MP4_WS -> R.string.play_method_ws_descr
    Player.Method.MJPEG -> R.string.play_method_mjpeg_descr
    Player.Method.RTSP -> R.string.play_method_vlc_rtsp_descr
}


@Preview
@Composable
private fun PreviewListItem() {
    Column(
        modifier = Modifier.padding(Margin.M),
        verticalArrangement = Arrangement.spacedBy(Margin.M),
        horizontalAlignment = Alignment.Start
    ) {
        // Even indices are selected and only indices 0 and 1 are enabled, so the four items cover
        // every combination of selected and enabled.
        for (i in 0..<4) {
            ListItemPro(
                title = "title $i",
                subtitle = "subtitle $i",
                selected = i % 2 == 0,
                enabled = i < 2,
                onClick = {},
            )
        }
    }
}
