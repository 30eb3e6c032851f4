/*
 * Shows a small icon button with a close icon that resets a time value by passing 0 to onChange.
 * invoke runs with an AnimatedVisibilityScope receiver, so it is meant to be placed inside
 * animated visibility content.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

@Suppress("UNUSED_PARAMETER")
private class ResetTimeIconButton(
    private val onChange: (Long) -> Unit
) {

    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope
    ) = with(scope) {
        // Keyed on onChange, remember reuses the same lambda across recompositions and builds a
        // new one only when onChange changes.
        val resetTime: () -> Unit = remember(onChange) {
            { onChange(0L) }
        }

        IconButton(
            onClick = resetTime,
            modifier = Modifier.size(Size.T)
        ) {
            Icon(
                imageVector = Iconz.Close,
                contentDescription = null
            )
        }
    }
}
