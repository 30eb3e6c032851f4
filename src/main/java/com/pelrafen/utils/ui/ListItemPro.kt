/*
 * Draws a full-width, rounded list row. Its background animates between the given color and
 * primaryContainer as selection changes, and the row is dimmed to half opacity when disabled. The
 * title, subtitle, slots, enabled state and click handler are passed to ListItemProContent.
 */
package com.pelrafen.utils.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import unnamed.ListItemProContent

@Composable
fun ListItemPro(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = "",
    selected: Boolean = false,
    enabled: Boolean = true,
    lines: Int = 1,
    color: Color = MaterialTheme.colorScheme.surfaceVariant,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // Selection overrides the caller's color: with selected = true, color is ignored.
    val targetContainerColor = if (selected)
        MaterialTheme.colorScheme.primaryContainer
    else
        color

    // Moves gradually toward each new target instead of switching at once. The same animated value
    // colours the Surface and is also passed down to the content.
    val animatedContainerColor by animateColorAsState(targetValue = targetContainerColor)

    // Modifier order is fillMaxWidth, then alpha 0.5 only when disabled, then the caller's
    // modifier. The alpha dims the row's content as well as its background.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (!enabled) Modifier.alpha(0.5f) else Modifier)
            .then(modifier),
        shape = MaterialTheme.shapes.medium,
        color = animatedContainerColor,
    ) {
       ListItemProContent(
           animatedContainerColor = animatedContainerColor,
           enabled = enabled,
           onClick = onClick,
           leadingContent = leadingContent,
           title = title,
           lines = lines,
           subtitle = subtitle,
           trailingContent = trailingContent,
       )
    }
}
