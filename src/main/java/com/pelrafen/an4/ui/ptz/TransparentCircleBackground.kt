/*
 * Adds a circular background to the given modifier, after the modifiers it already holds, in the
 * theme's background colour at 30% opacity.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object TransparentCircleBackground {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Only the alpha changes, so the hue still follows the current theme.
        val background = MaterialTheme.colorScheme.background.copy(alpha = 0.3F)
        return modifier.then(
            Modifier.background(
                color = background,
                shape = CircleShape
            )
        )
    }
}
