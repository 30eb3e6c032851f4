/*
 * Lays out items in a single row where each one slides under the previous one by a given spacing,
 * like a stack of avatar chips. OverlappingRow gives each item a circular, square modifier, and
 * adds circleMask to every item except the last. The mask erases a circle where the next item
 * sits, plus a margin, leaving a visible gap ring around each overlap. The caller's itemContent
 * must apply the modifier it receives for the clip and mask to take effect.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.ControlCamera
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.VideocamOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin

/**
 * Generic over the item type; itemContent runs in the Row's scope, so it can also use weight or
 * align.
 */
@Composable
fun <T> OverlappingRow(
    modifier: Modifier = Modifier,
    items: Collection<T>,
    margin: Dp = 0.dp,
    negativeSpacing: Dp = 0.dp,
    itemContent: @Composable RowScope.(Modifier, T) -> Unit
) {
    // A negative spacedBy pulls each child left by negativeSpacing, which is what makes neighbours
    // overlap.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(-negativeSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // With an empty collection this is -1 and the loop never runs, so nothing is drawn.
        val lastIndex = items.size - 1
        items.forEachIndexed { index, item ->
            val rowModifier = Modifier.clip(CircleShape).aspectRatio(1f, false)
            // Remembered per loop position; the lambda is rebuilt only when negativeSpacing or
            // margin change.
            val maskFunction = remember<Modifier.() -> Modifier>(negativeSpacing, margin) {
                { circleMask(margin = margin, negativeSpacing = negativeSpacing) }
            }
            itemContent.invoke(
                this@Row,
                // every item except the last is cut where the next one overlaps it
                rowModifier.applyIf(index != lastIndex, maskFunction),
                item
            )
        }
    }
}

/**
 * Returns the receiver unchanged when the condition is false, so the chain still carries the clip
 * and aspect ratio.
 */
private fun Modifier.applyIf(condition: Boolean, modifierFunction: Modifier.() -> Modifier) =
    if (condition) modifierFunction() else this

@Preview
@Composable
fun PreviewOverlappingRow() {
    // Preview with eight mixed icons; margin and overlap are both Margin.S, so the cut ring is as
    // wide as the overlap.
    OverlappingRow(
        modifier = Modifier
            .background(Color.DarkGray)
            .padding(Margin.M),
        items = listOf(
            painterResource(R.drawable.ic_no_archive),
            rememberVectorPainter(image = Iconz.ControlCamera),
            rememberVectorPainter(image = Iconz.VolumeUp),
            rememberVectorPainter(image = Iconz.Mic),
            rememberVectorPainter(image = Iconz.LocationOn),
            painterResource(R.drawable.ic_dewarp),
            rememberVectorPainter(image = Iconz.Map),
            rememberVectorPainter(image = Iconz.VideocamOff)
        ),
        margin = Margin.S,
        negativeSpacing = Margin.S,
        itemContent = { modifier, icon ->
            Image(
                modifier = modifier,
                painter = icon,
                contentDescription = "",
                colorFilter = ColorFilter.tint(Color.Gray)
            )
        }
    )
}

// Clears a circle (the next item's outline plus margin) out of the content, drawn offscreen
private fun Modifier.circleMask(margin: Dp, negativeSpacing: Dp) = then(
    Modifier
        .graphicsLayer {
            // The offscreen layer makes BlendMode.Clear erase only this item's own pixels, not
            // whatever was drawn behind the row.
            compositingStrategy = CompositingStrategy.Offscreen
        }
        .drawWithCache {
            val path = Path()
            // The clip rectangle covers the item's full bounds, so content cannot draw outside
            // them.
            path.addRect(Rect(Offset.Zero, Offset(size.width, size.height)))
            onDrawWithContent {
                clipPath(path, ClipOp.Intersect) {
                    this@onDrawWithContent.drawContent()
                }
                // The next item is assumed to have the same width, so its radius is half of this
                // one's, widened by the margin.
                val radius = size.width / 2 + margin.toPx()
                val h = size.height
                val w = negativeSpacing.toPx()
                drawCircle(
                    color = Color.Transparent,
                    radius = radius,
                    center = Offset(
                        x = size.width * 1.5f - w,
                        y = h / 2f
                    ),
                    blendMode = BlendMode.Clear
                )
            }
        }
)
