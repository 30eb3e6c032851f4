package com.pelrafen.an4.ui.widget_config

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * One round swatch of the widget color chooser: the color inset in a background circle, which
 * gets an outline while the color is the selected one. A tap calls onClick.
 */
@Composable
internal fun ColorSwatch(
    color: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.size(Size.M),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.background,
        border = if (selected) {
            BorderStroke(width = Margin.S, color = MaterialTheme.colorScheme.onSurface)
        } else {
            null
        },
        onClick = onClick,
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(Margin.M),
            shape = CircleShape,
            color = Color(color),
            content = {}
        )
    }
}
