/*
 * Shades the parts of the ruler that lie outside the archive's time range, using the RulerScope
 * receiver's visible and archive intervals, its timeToScreen mapping and its width. Each side is
 * drawn only when the visible interval runs past that archive bound. Each shaded side has two
 * boxes: a gradient fade of fixed width that touches the archive boundary, and a solid fill that
 * runs from the fade out to the edge of the ruler.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.theme.Size

@Composable
fun RulerScope.ArchiveEdges(
    modifier: Modifier = Modifier
) {
    val width = Size.l
    // The background colour at 75% alpha, so content under the shading stays faintly visible.
    val color = MaterialTheme.colorScheme.background.copy(.75f)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The left side is shaded only when the visible range starts before the archive does.
        if (visible.value.begin < archive.value.begin) {
            // The fade ends exactly at the archive start and begins one fade width to its left.
            val end = timeToScreen(archive.value.begin).toDp()
            val begin = end - width
            Box(
                Modifier
                    .offset(x = begin)
                    .width(width)
                    .fillMaxHeight()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(color, Color.Transparent)
                        )
                    )
            )
            // The solid fill runs from x = 0 up to the start of the fade. For example, a boundary
            // at 10dp with a 16dp fade gives begin = -6dp, which is clamped to a width of 0.
            Box(
                Modifier
                    .width(begin.coerceAtLeast(0.dp))
                    .fillMaxHeight()
                    .background(color = color)
            )
        }

        // The right side mirrors the left, and is shaded only when the visible range ends after
        // the archive does.
        if (visible.value.end > archive.value.end) {
            val begin = timeToScreen(archive.value.end).toDp()
            Box(
                Modifier
                    .offset(x = begin)
                    .width(width)
                    .fillMaxHeight()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(Color.Transparent, color)
                        )
                    )
            )
            // The fill starts just after the fade. Its width is the ruler width minus begin, plus
            // one fade width, so it reaches past the ruler's right edge.
            Box(
                Modifier
                    .offset(x = (begin + width).coerceAtLeast(0.dp))
                    .width((this@ArchiveEdges.width.toDp() - begin) + width)
                    .fillMaxHeight()
                    .background(color = color)
            )
        }
    }
}
