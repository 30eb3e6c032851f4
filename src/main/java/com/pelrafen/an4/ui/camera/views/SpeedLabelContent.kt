/*
 * Box content lambda that shows the timeline's speed text centered, on a single line, in the
 * theme's onBackground color.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.utils.ui.theme.Font

internal class SpeedLabelContent(
    private val state: TimelineState,
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope) = with(scope) {
        Text(
            text = state.speed,
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = Font.mx,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
