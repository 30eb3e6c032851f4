/*
 * Shows a modal dialog that lists the autorefresh intervals as full-width buttons, with a cancel
 * button at the bottom. Picking an interval passes that entry's time and TimeUnit to onResult.
 * Cancel, a back press or a tap outside all go to onDismiss. The dialog stays on screen while it
 * is in composition, so the caller must remove it in response to either callback.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.DialogDateTimePicker
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import java.util.concurrent.TimeUnit

@Composable
fun DialogAutorefresh(
    onResult: ((Long, TimeUnit) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    // remember keyed on onDismiss keeps one lambda instance across recompositions until the
    // callback changes. The trailing Unit gives the lambda the type () -> Unit, since the safe
    // call alone yields Unit?.
    val onDismissRequest = remember(onDismiss) {
        {
            onDismiss?.invoke()
            Unit
        }
    }

    // With usePlatformDefaultWidth off, the Surface's requiredWidth of Size.h3 sets the dialog
    // width instead of the platform default.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            modifier = Modifier
                .requiredWidth(Size.h3)
                .padding(horizontal = Margin.spacing)
                .wrapContentHeight(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Margin.spacing)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the first character of the resource text is uppercased, and the rest is
                // shown as stored.
                Text(
                    text = stringResource(id = R.string.autorefresh)
                        .replaceFirstChar { it.uppercase() },
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier
                        .padding(vertical = Margin.m)
                        .padding(bottom = Margin.spacing)
                )

                // Buttons appear in the iteration order of autorefreshIntervals.values. Each click
                // lambda is remembered per callback and entry, so every button keeps a stable
                // handler.
                autorefreshIntervals.values.forEach { descryptor ->
                    val onClick = remember(onResult, descryptor) {
                        {
                            onResult?.invoke(descryptor.time, descryptor.timeUnit)
                            Unit
                        }
                    }

                    TextButton(
                        onClick = onClick,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            text = stringResource(id = descryptor.nameStrResId),
                        )
                    }
                }

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel calls the same onDismiss as an outside tap or back press, so the
                    // caller cannot tell these apart.
                    val onClick = remember(onDismiss) {
                        {
                            onDismiss?.invoke()
                            Unit
                        }
                    }

                    TextButton(
                        onClick = onClick,
                    ) { Text(text = stringResource(id = R.string.cancel)) }
                }
            }
        }
    }
}

/**
 * The preview passes no callbacks, so every button in it does nothing when tapped.
 */
@Preview
@Composable
private fun PreviewDialog() =
    DialogAutorefresh()
