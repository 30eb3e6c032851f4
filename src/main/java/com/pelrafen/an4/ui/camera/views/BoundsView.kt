package com.pelrafen.an4.ui.camera.views

import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.media3.common.util.UnstableApi

import com.pelrafen.an4.utils.video.exo.BufferDataSource
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.MaterialColors
import com.pelrafen.utils.ui.theme.Margin

/**
 * BoundsView is a Jetpack Compose component that visually represents value bounds
 * within a defined maximum capacity.
 *
 * The view draws a horizontal bar with:
 * - A green section representing bounds within [bounds.start..bounds.end]
 * - A light blue section from the left edge up to bounds.start
 * - A label showing the total capacity at the right edge
 *
 * The rendering is done using `ConstraintLayout` for precise positioning of elements.
 *
 * @param modifier An optional [Modifier] to customize layout or styling.
 * @param bounds A [BufferDataSource.Bounds] object representing the chunk bounds
 *               [start..end] and the total capacity [cap].
 *
 */
@OptIn(UnstableApi::class)
@Composable
fun BoundsView(
    modifier: Modifier = Modifier,
    bounds: BufferDataSource.Bounds,
) {
    val colorScheme = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(Margin.s)
    // The caller's modifier is chained after the full width and 10.dp height, so any size it sets
    // is held within them. Clipping to the shape keeps the bars inside the rounded corners.
    val layoutModifier = Modifier
        .fillMaxWidth()
        .height(10.dp)
        .border(
            width = 1.dp,
            color = colorScheme.onBackground.copy(alpha = 0.5f),
            shape = shape
        )
        .background(
            color = colorScheme.background.copy(alpha = 0.5f),
            shape = shape
        )
        .clip(shape)
        .then(modifier)

    ConstraintLayout(
        modifier = layoutModifier
    ) {
        val (refCount, refBounds, refLabel) = createRefs()
        // Positions are fractions of cap, so cap must be nonzero, since float division by zero
        // gives Infinity or NaN instead of throwing. For Bounds(4, 6, 10) this gives 0.4, and bEnd
        // gives 0.6.
        val bStart = bounds.start.toFloat() / bounds.cap.toFloat()
        // The lower limit keeps the green section at least 1% of the width wide, even when end
        // equals start, unless that would pass the right edge.
        val bEnd = (bounds.end.toFloat() / bounds.cap.toFloat())
            .coerceAtLeast(bStart + 0.01f).coerceAtMost(1f)
        // The guidelines are placed at these fractions of the layout width.
        val boundsStart = createGuidelineFromStart(bStart)
        val boundsEnd = createGuidelineFromStart(bEnd)
        Box(
            modifier = Modifier
                .constrainAs(refBounds) {
                    start.linkTo(boundsStart)
                    end.linkTo(boundsEnd)
                    centerVerticallyTo(parent)
                    // This makes the box span exactly from boundsStart to boundsEnd and fill the
                    // bar's height.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .background(color = MaterialColors.green_A400)
        )
        Box(
            modifier = Modifier
                .constrainAs(refCount) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start)
                    end.linkTo(boundsStart)
                    width = Dimension.fillToConstraints

                }
                .fillMaxHeight()
                .background(color = MaterialColors.light_blue_600.copy(alpha = 0.25f))
        )
        // The label is declared last, so it is drawn on top of both bars.
        Text(
            text = StringUtils.formatLargeCount(bounds.cap),
            modifier = Modifier.constrainAs(refLabel) {
                centerVerticallyTo(parent)
                end.linkTo(parent.end, margin = Margin.t)
            },
            color = colorScheme.onBackground,
            fontSize = 6.sp,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@OptIn(UnstableApi::class)
@Composable
@Preview
private fun PreviewBoundsView() {
    BoundsView(bounds = BufferDataSource.Bounds(4, 6, 10))
}
