/*
 * Draws text with an outline by stacking two BasicText copies in one Box: a stroked copy in the
 * outline colour underneath, then a filled copy on top. Both copies get the same text, style,
 * overflow and maxLines, so their glyphs line up.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun OutlinedText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    color: Color = Color.Unspecified,
    outlineColor: Color = Color.Unspecified,
    outlineWidth: Dp = 1.dp
) {
    // Pixels per dp, needed because Stroke width is in pixels; for example, 1.dp at density 2.0
    // gives a 2px stroke.
    val dpi = LocalDensity.current.density
    // Uses the explicit colour first, then the style's colour, then the ambient content colour.
    val textColor = color.takeOrElse {
        style.color.takeOrElse {
            LocalContentColor.current
        }
    }
    // An unspecified outline colour falls back to the theme's background colour.
    val safeOutLineColor = outlineColor.takeOrElse {
        MaterialTheme.colorScheme.background
    }
    Box(modifier) {
        // Stroked copy drawn underneath to form the outline
        BasicText(
            text = text,
            style = style.merge(
                color = safeOutLineColor,
                drawStyle = Stroke(
                    width = outlineWidth.value * dpi,
                    join = StrokeJoin.Round,
                    miter = 10f
                )
            ),
            overflow = overflow,
            maxLines = maxLines
        )
        // Drawn last so the filled glyphs cover the inner half of the stroke.
        BasicText(
            text = text,
            style = style.merge(color = textColor),
            overflow = overflow,
            maxLines = maxLines
        )
    }
}
