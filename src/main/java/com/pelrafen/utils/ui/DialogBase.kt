/*
 * Builds two reusable dialog pieces. The first is a rounded surface dialog that can grow past the
 * platform's default dialog width, with an optional large title above caller content. The second
 * is a full-width strip that draws optional caller content at the start and confirm and cancel
 * text buttons at the end. Dialog1 gives its content a ColumnScope, so DialogButtons can be placed
 * as the last child of that column.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pelrafen.utils.ui.theme.Margin

// Dialog that is not limited to the platform default width; the title is shown above the content when not empty.
@Composable
fun Dialog1(
    onDismiss: () -> Unit,
    title: String = "",
    content: @Composable ColumnScope.() -> Unit
) {
    // Dismiss requests forward to onDismiss. This composable keeps no visibility state, so the
    // caller must remove it from composition to close it.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        // The outer padding keeps the surface off the window edges now that the platform width
        // limit is off.
        Surface(
            modifier = Modifier.padding(Margin.M),
            shape = MaterialTheme.shapes.extraLarge
        ) {
            // Only vertical padding is applied here, so each child sets its own horizontal inset.
            Column(modifier = Modifier.padding(vertical = Margin.M)) {
                // An empty title, the default, adds neither a Text nor any spacing.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(horizontal = Margin.M),
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                content()
            }
        }
    }
}

/**
 * confirmText and cancelText are string resource ids resolved with stringResource; they default to
 * the platform OK and Cancel strings.
 */
@Composable
fun DialogButtons(
    confirmText: Int = android.R.string.ok,
    cancelText: Int = android.R.string.cancel,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(
            horizontal = Margin.M
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is drawn at the top start of the Box, and the button row is drawn after it
        // at the center end, so wide content can overlap the buttons.
        content()

        Row(
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each button appears only when its callback is non-null, so with both callbacks null
            // the row is empty.
            if (onConfirm != null) {
                TextButton(
                    onClick = { onConfirm() },
                    modifier = Modifier
                ) {
                    Text(text = stringResource(confirmText))
                }
            }

            if (onCancel != null) {
                // The spacer only goes before the cancel button, so a lone button gets no gap;
                // with both, confirm comes first.
                Spacer(modifier = Modifier.size(Margin.M))

                TextButton(
                    onClick = { onCancel() },
                    modifier = Modifier
                ) {
                    Text(text = stringResource(cancelText))
                }
            }
        }
    }
}
