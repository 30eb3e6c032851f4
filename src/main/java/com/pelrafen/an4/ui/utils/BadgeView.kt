/*
 * Draws small notification badges: a filled primary-colored circle holding one line of text, and a
 * smaller dot with no content. Both share the same Surface styling, a CircleShape with a light
 * shadow and no border, and differ only in size and content.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin

/**
 * Height is fixed and width only has a minimum, so a short label gives a circle while longer text
 * stretches it into a pill, because CircleShape fully rounds the short sides.
 */
@Composable
fun BadgeView(
    modifier: Modifier = Modifier,
    badge: String = ""
) {
    val minHeight = Margin.L
    val minWidth = Margin.L
    // The caller's modifier is chained after the size modifiers, so those sizes are applied first.
    Surface(
        modifier = Modifier
            .height(height = minHeight)
            .widthIn(
                min = minWidth
            )
            .then(modifier),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primary,
        tonalElevation = 0.dp,
        shadowElevation = Margin.T,
        border = null
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // align(Center) overrides the Box's TopStart for this child, and a lineHeight equal to
            // the fontSize with no vertical padding keeps the text inside the fixed height.
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = Margin.T, vertical = 0.dp),
                text = badge,
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = Font.S,
                fontWeight = FontWeight.SemiBold,
                lineHeight = Font.S,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun EmptySmallBadge(
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = Modifier
            .size(size = Margin.M)
            .then(modifier),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primary,
        tonalElevation = 0.dp,
        shadowElevation = Margin.T,
        border = null
    ) {
    }
}
