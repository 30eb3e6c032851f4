/*
 * Renders a right-aligned counter: a one-line headline title over an optional subtitle of up to
 * two lines, both in one shared color. The color is red when highlighted, otherwise the Style's
 * content color for its text setting. The preview pins the counter to the top-end of a fixed-width
 * tinted box so its alignment shows.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.utils.ui.theme.Size

@Composable
fun Counter(
    title: String,
    subtitle: String = "",
    highlighted: Boolean = false,
    style: Style =  Style()
) {
    // Highlighting takes precedence, so a highlighted counter ignores style.text entirely.
    val color = if (highlighted) {
        Color.Red
    } else {
        style.getContentColor(style.text)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        Text(
            text = title,
            color = color,
            maxLines = 1,
            style = MaterialTheme.typography.headlineSmall
        )
        // The default empty subtitle adds no second Text, so no blank line takes up space.
        if (subtitle.isNotEmpty()) {
            Text(
                text = subtitle,
                color = color,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

}

@Preview
@Composable
private fun PreviewCounter() {
    Box(modifier = Modifier.width(Size.H3)) {
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .background(Color(0x200000FF))
        ) {
            Counter(title = "Значение", subtitle = "subtitle")
        }
    }
}
