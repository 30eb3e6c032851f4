package com.pelrafen.utils.ui

import android.view.ViewConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.theme.Margin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.ceil

/**
 * Draws a vertical scrollbar over a scrolled column. While the content is longer than the
 * viewport, the bar is shown and the content keeps a Margin.m gap at its end for it.
 */
fun Modifier.verticalScrollbar(state: ScrollState, reverseScrolling: Boolean = false): Modifier =
    scrollbar(Orientation.Vertical, reverseScrolling) { reverseDirection, atEnd, color, alpha ->
        drawScrollState(state, Orientation.Vertical, reverseDirection, atEnd, color, alpha)
    }

/**
 * Draws a horizontal scrollbar under a scrolled row, with a Margin.m gap below the content while
 * it shows.
 */
fun Modifier.horizontalScrollbar(state: ScrollState, reverseScrolling: Boolean = false): Modifier =
    scrollbar(Orientation.Horizontal, reverseScrolling) { reverseDirection, atEnd, color, alpha ->
        drawScrollState(state, Orientation.Horizontal, reverseDirection, atEnd, color, alpha)
    }

/**
 * Draws a vertical scrollbar over a lazy column. Its length follows the average size of the
 * visible items.
 */
fun Modifier.verticalScrollbar(state: LazyListState, reverseLayout: Boolean = false): Modifier =
    scrollbar(Orientation.Vertical, reverseLayout) { reverseDirection, atEnd, color, alpha ->
        val info = state.layoutInfo
        val items = info.visibleItemsInfo
        val thumb = lazyThumb(
            viewportSize = info.viewportEndOffset - info.viewportStartOffset,
            lineSizes = items.sumOf { it.size },
            visibleLines = items.size,
            totalLines = info.totalItemsCount,
            firstLine = items.firstOrNull()?.index ?: 0,
            firstLineOffset = items.firstOrNull()?.offset ?: 0,
            canvasSize = size.height,
        )
        if (thumb != null) drawThumb(Orientation.Vertical, reverseDirection, atEnd, color, alpha, thumb)
        thumb != null
    }

/**
 * Draws a vertical scrollbar over a lazy grid of [columns] columns: the grid scrolls by rows, so
 * the bar measures rows, not items.
 */
fun Modifier.verticalScrollbar(state: LazyGridState, columns: Int, reverseLayout: Boolean = false): Modifier =
    scrollbar(Orientation.Vertical, reverseLayout) { reverseDirection, atEnd, color, alpha ->
        val perRow = columns.coerceAtLeast(1)
        val info = state.layoutInfo
        val items = info.visibleItemsInfo
        val rows = items.groupBy { it.index / perRow }
        val thumb = lazyThumb(
            viewportSize = info.viewportEndOffset - info.viewportStartOffset,
            lineSizes = rows.values.sumOf { row -> row.maxOf { it.size.height } },
            visibleLines = rows.size,
            totalLines = ceil(info.totalItemsCount / perRow.toFloat()).toInt(),
            firstLine = (items.firstOrNull()?.index ?: 0) / perRow,
            firstLineOffset = items.firstOrNull()?.offset?.y ?: 0,
            canvasSize = size.height,
        )
        if (thumb != null) drawThumb(Orientation.Vertical, reverseDirection, atEnd, color, alpha, thumb)
        thumb != null
    }

/**
 * Length and start of a scrollbar thumb along the bar, in pixels.
 */
internal data class Thumb(val size: Float, val start: Float)

/**
 * The thumb of a plain scroll: the viewport is [canvasSize] long, the content is longer by
 * [maxValue], and [value] of it is scrolled away. Null while nothing can scroll.
 */
internal fun scrollThumb(value: Int, maxValue: Int, canvasSize: Float): Thumb? {
    if (maxValue <= 0 || canvasSize <= 0f) return null
    val total = canvasSize + maxValue
    return Thumb(size = canvasSize / total * canvasSize, start = value / total * canvasSize)
}

/**
 * The thumb of a lazy list or grid, where only the visible lines (items, or rows of a grid) are
 * measured: all lines are taken to be as long as the visible ones are on average. Null while
 * every line is visible and fits the viewport.
 */
internal fun lazyThumb(
    viewportSize: Int,
    lineSizes: Int,
    visibleLines: Int,
    totalLines: Int,
    firstLine: Int,
    firstLineOffset: Int,
    canvasSize: Float,
): Thumb? {
    if (visibleLines == 0 || (visibleLines >= totalLines && lineSizes <= viewportSize)) return null
    val lineSize = lineSizes.toFloat() / visibleLines
    val total = lineSize * totalLines
    if (total <= 0f) return null
    val size = (viewportSize / total * canvasSize).coerceAtMost(canvasSize)
    val start = ((lineSize * firstLine - firstLineOffset) / total * canvasSize)
        .coerceIn(0f, canvasSize - size)
    return Thumb(size = size, start = start)
}

private fun DrawScope.drawScrollState(
    state: ScrollState,
    orientation: Orientation,
    reverseDirection: Boolean,
    atEnd: Boolean,
    color: Color,
    alpha: () -> Float,
): Boolean {
    val canvasSize = if (orientation == Orientation.Horizontal) size.width else size.height
    val thumb = scrollThumb(state.value, state.maxValue, canvasSize) ?: return false
    drawThumb(orientation, reverseDirection, atEnd, color, alpha, thumb)
    return true
}

/**
 * [reverseDirection] counts the thumb from the far end; [atEnd] puts the bar on the end edge
 * (right or bottom) rather than the start edge.
 */
private fun DrawScope.drawThumb(
    orientation: Orientation,
    reverseDirection: Boolean,
    atEnd: Boolean,
    color: Color,
    alpha: () -> Float,
    thumb: Thumb,
) {
    val thickness = Margin.s.toPx()
    val topLeft = if (orientation == Orientation.Horizontal) {
        Offset(
            if (reverseDirection) size.width - thumb.start - thumb.size else thumb.start,
            if (atEnd) size.height - thickness else 0f,
        )
    } else {
        Offset(
            if (atEnd) size.width - thickness else 0f,
            if (reverseDirection) size.height - thumb.start - thumb.size else thumb.start,
        )
    }
    val barSize = if (orientation == Orientation.Horizontal) {
        Size(thumb.size, thickness)
    } else {
        Size(thickness, thumb.size)
    }
    drawRect(color = color, topLeft = topLeft, size = barSize, alpha = alpha())
}

/** The bar's alpha between scrolls: faint, but not gone. */
private const val IDLE_ALPHA = 0.3f

/** How the bar fades back to [IDLE_ALPHA] after a scroll. */
val scrollbarFadeSpec: AnimationSpec<Float> = tween(durationMillis = ViewConfiguration.getScrollBarFadeDuration())

/** The bar's colour: the content colour at half strength. */
internal val barColor: Color
    @Composable get() = LocalContentColor.current.copy(alpha = 0.5f)

/**
 * Reports every scroll that moved the content in [orientation] into [scrolled]. It consumes
 * nothing.
 */
class ScrollbarNestedScrollConnection(
    private val orientation: Orientation,
    private val scrolled: MutableSharedFlow<Unit>,
) : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val delta = if (orientation == Orientation.Horizontal) consumed.x else consumed.y
        if (delta != 0f) scrolled.tryEmit(Unit)
        return Offset.Zero
    }
}

/**
 * The bar shows at full strength on each scroll, then fades back to [IDLE_ALPHA] after the
 * platform's scroll delay. [onDraw] draws it over the content and says whether it drew anything;
 * while it does, the content keeps a Margin.m gap at the bar's edge.
 */
private fun Modifier.scrollbar(
    orientation: Orientation,
    reverseLayout: Boolean,
    onDraw: ContentDrawScope.(reverseDirection: Boolean, atEnd: Boolean, color: Color, alpha: () -> Float) -> Boolean,
): Modifier = composed {
    val scrolled = remember {
        MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }
    val connection = remember(orientation, scrolled) { ScrollbarNestedScrollConnection(orientation, scrolled) }
    val alpha = remember { Animatable(IDLE_ALPHA) }
    LaunchedEffect(scrolled, alpha) {
        scrolled.collectLatest {
            alpha.snapTo(1f)
            delay(ViewConfiguration.getScrollDefaultDelay().toLong())
            alpha.animateTo(IDLE_ALPHA, animationSpec = scrollbarFadeSpec)
        }
    }
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
    // A horizontal bar counts from the right in right-to-left layouts.
    val reverseDirection = if (orientation == Orientation.Horizontal) {
        if (isLtr) reverseLayout else !reverseLayout
    } else {
        reverseLayout
    }
    // A vertical bar sits on the end edge, which is the left one in right-to-left layouts.
    val atEnd = if (orientation == Orientation.Vertical) isLtr else true
    val color = barColor
    val visible = remember { mutableStateOf(false) }
    Modifier
        .nestedScroll(connection)
        .drawWithContent {
            drawContent()
            visible.value = onDraw(reverseDirection, atEnd, color) { alpha.value }
        }
        .padding(
            end = if (orientation == Orientation.Vertical && visible.value) Margin.m else 0.dp,
            bottom = if (orientation == Orientation.Horizontal && visible.value) Margin.m else 0.dp,
        )
}
