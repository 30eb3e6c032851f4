/*
 * Shows the current stream name as one line of small body text, and shows empty text when the name
 * is null.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedVisibilityScope.CameraTitleStreamName(
    currentStreamName: String?
) {
    Text(
        text = currentStreamName.orEmpty(),
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall
    )
}
