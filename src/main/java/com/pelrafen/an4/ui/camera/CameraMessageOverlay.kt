/*
 * Draws one fixed message string as a text label on a half-transparent, surface-colored background
 * with the theme's medium shape, as the content of an animated visibility block.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin

internal class CameraMessageOverlay(private val message: String) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Padding comes before background in the chain, so the margins lie outside the tinted
        // shape and the text touches its edges.
        Text(
            text = message,
            modifier = Modifier
                .padding(horizontal = Margin.L, vertical = Margin.M)
                .background(
                    color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
                    shape = MaterialTheme.shapes.medium
                )
        )
    }
}
