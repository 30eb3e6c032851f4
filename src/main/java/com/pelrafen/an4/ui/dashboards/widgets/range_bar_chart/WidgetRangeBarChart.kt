/*
 * Draws a horizontal range bar chart: a column of row titles, a column of bars placed between the
 * smallest `from` and largest `to` of the list, and a ruler with ticks and value labels under the
 * bars. Pinch, pan and double-tap on the bar area all go through the `old` lambda, which updates
 * the shared `scale` and `offset` state; animated copies of these feed every `RangeBarRow` and the
 * `Ruler`, so bars and ticks move together. The title and bar columns share one scroll state so
 * they scroll in lockstep, and pinching the titles changes row height. `WidgetRangeBarChart` gets
 * a view model per widget id, initialises it in a `DisposableEffect` and picks a view from its
 * loading state.
 */
package com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dashboards.common.ErrorView
import com.pelrafen.an4.ui.dashboards.common.LoadingView
import com.pelrafen.an4.ui.dashboards.common.SimpleEmptyView
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.random.Random
import timber.log.Timber

private val testTransformer = Transformer("")

/**
 * Seeded with the current time, so the preview data differ on each run.
 */
private val random = Random(System.currentTimeMillis())

/**
 * 21 rows (0..20), each with two random values in [0, 100) ordered so that `from` never exceeds
 * `to`.
 */
private val testBarData = (0..20).map {
    val from = random.nextFloat() * 100
    val to = random.nextFloat() * 100
    RangeItem(
        min(from, to),
        max(from, to),
        testTransformer.format(min(from, to)),
        testTransformer.format(max(from, to)),
        "Row name $it",
    )
}

private val simpleTransformer = Transformer("")

/**
 * Renders only the ruler, across -1000..1000, with its default `stepsK` of 0.5 and no offset.
 */
@Composable
private fun PreviewLiner() {
    val items = listOf(RangeItem(-1000f, 1000f, "", "", "Row name"))
    // Both fallbacks give 0f when the list is empty.
    val min = items.minOfOrNull { it.from } ?: 0.0f
    val max = items.maxOfOrNull { it.to } ?: 0.0f
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFEEEEEE))
            .padding(Margin.L),
        contentAlignment = Alignment.TopStart
    ) {
        Ruler(
            modifier = Modifier
                .fillMaxWidth()
                .height(Size.M),
            range = min.rangeTo(max),
            transformer = simpleTransformer
        )
    }
}

@Preview
@Composable
private fun PreviewRangeBarChartView() {
    RangeBarChartView(
        modifier = Modifier
            .background(Color(0xFFDDDDDD))
            .fillMaxSize()
            .padding(Margin.L),
        list = testBarData,
        transformer = simpleTransformer,
        standardRowZoom = 0.8f
    )
}

/**
 * Holds the zoom and pan state; each of the row height, offset and scale has an animated copy that
 * the drawing reads, so every change eases in rather than jumping.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun RangeBarChartView(
    modifier: Modifier = Modifier,
    list: List<RangeItem>,
    transformer: Transformer?,
    standardRowZoom: Float = 1.0f
) {
    var itemH by remember { mutableStateOf(Size.S) }
    val itemHAnim by animateDpAsState(itemH)
    var offset by remember { mutableStateOf(0.0f) }
    val offsetAnim by animateFloatAsState(offset)
    var scale by remember { mutableStateOf(standardRowZoom) }
    var chartWidth by remember { mutableStateOf(0) }
    val scaleAnim by animateFloatAsState(scale)
    val density = LocalDensity.current.density
    // Local converters that use the raw density factor, e.g. 10.dp at density 2.75 is 27.5 px.
    fun Dp.toPx() = this.value * density
    fun Float.toDp() = Dp(this / density)
    // Applies a zoom step around x and keeps the pan offset inside the zoomed bounds
    val old = remember {
        // The new scale is applied first, and the rest uses it. At scale 1 or below the pan input
        // is dropped and the offset is set so the content is centred: bars map to (x + offset) *
        // scale, so w = 1000 and scale 0.8 give offset 125 and content from 100 to 900 px. Above
        // 1, dxf ends up equal to x (x0 is divided and then multiplied by scale), so the point
        // under x stays put: w = 1000, scale 1 to 2, x = 300 gives offset -150, and source x 300
        // maps to (300 - 150) * 2 = 300.
        data@{ w: Int, x: Float, dx: Float, dscale: Float ->
            scale = (scale * dscale).coerceIn(0.5f, 5f)
            if ((scale <= 1f)) {
                offset = (1 - scale) * w / 2f / scale
                return@data
            }
            // Allowed pan in either direction grows with zoom, e.g. 750 px at scale 2 and w =
            // 1000.
            val scrollPx = (scale - 0.5f) * w / 2
            var x0 = x / scale / w
            x0 *= scale
            val dxf = (w * x0)
            offset -= (dscale - 1) * dxf / scale
            offset += dx / scale
            offset = offset.coerceIn(-scrollPx, scrollPx)
        }
    }

    // An empty list gives 0f..0f.
    val range = (list.minOfOrNull { it.from } ?: 0.0f).rangeTo(list.maxOfOrNull { it.to } ?: 0.0f)
    val haptic = LocalHapticFeedback.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Margin.S),
        verticalAlignment = Alignment.Top,
    ) {
        // Shared by the title column and the bar column so that titles stay beside their bars
        // while scrolling.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier.wrapContentWidth(),
            verticalArrangement = Arrangement.spacedBy(Margin.S),
            horizontalAlignment = Alignment.Start,
        ) {
            // The width stays between Size.M and Size.H2. A pinch here only rescales row height,
            // clamped to Size.T..Size.L; pan and rotation are ignored.
            Column(
                modifier = Modifier
                    .widthIn(min = Size.M, max = Size.H2)
                    .verticalScroll(scrollState)
                    .weight(1f)
                    .pointerInput(Unit) {
                        detectTransformGestures(panZoomLock = false) { _, _, dscale, _ ->
                            itemH = (itemH * dscale).coerceIn(Size.T, Size.L)
                        }
                    },
                verticalArrangement = Arrangement.spacedBy(Margin.S),
                horizontalAlignment = Alignment.End,
            ) {
                for (item in list) {
                    // Uses the same animated height as the bar rows so that each title lines up
                    // with its bar.
                    Box(
                        modifier = Modifier.height(itemHAnim),
                        contentAlignment = Alignment.CenterEnd,
                    ) {
                        Text(text = item.title, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }

            // Keyed on the target scale, not the animated one, so the indicator shows as soon as a
            // zoom starts.
            AnimatedVisibility(
                visible = scale != standardRowZoom,
                modifier = Modifier.height(Size.T),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Margin.M),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Rounds to one decimal, e.g. 1.26 becomes 12.6, then 13, then 1.3, shown as
                    // "x1.3".
                    Text(
                        text = "x${(scale * 10).roundToInt() / 10f}",
                        modifier = Modifier.width(Size.S),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // After the reset, calling `old` with dscale 1 recomputes the offset, so a
                    // standard zoom of 0.8 ends up centred (offset 125 for w = 1000) rather than
                    // at 0.
                    IconButton(
                        onClick = {
                            scale = standardRowZoom
                            offset = 0f
                            old(chartWidth, 0f, 0f, 1f)
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        },
                        modifier = Modifier.size(Size.T)
                    ) { Icon(Icons.Default.Refresh, contentDescription = null) }
                }
            }
        }

        // The pointer-input keys are constant, so the gesture handlers are never restarted.
        // Pinches zoom around the centroid and pan horizontally only; a double tap doubles the
        // zoom around the tap point.
        BoxWithConstraints(
            Modifier
                .weight(1f)
                .pointerInput(1) {
                    detectTransformGestures(panZoomLock = false) { centroid, pan, dscale, _ ->
                        old(size.width, centroid.x, pan.x, dscale)
                    }
                }
                .pointerInput(1) {
                    detectTapGestures(onDoubleTap = { o ->
                        old(size.width, o.x, 0f, 2f)
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    })
                }
                .onGloballyPositioned {
                    // Each placement stores the width and re-applies `old` with no zoom or pan,
                    // which re-centres or re-clamps the offset for the new size.
                    chartWidth = it.size.width
                    old(it.size.width, 0f, 0f, 1f)
                }
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(Margin.S),
                horizontalAlignment = Alignment.Start,
            ) {
                // Takes the height left above the ruler and scrolls through the same state as the
                // titles.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(Margin.S),
                    horizontalAlignment = Alignment.Start,
                ) {
                    for (item in list) {
                        RangeBarRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(itemHAnim),
                            item = item,
                            range = range,
                            scale = scaleAnim,
                            offset = offsetAnim,
                        )
                    }
                }

                // Gets the same animated scale and offset as the bars, so tick positions track the
                // bars while zooming.
                Ruler(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Size.T),
                    range = range,
                    transformer = transformer,
                    stepsK = scaleAnim,
                    offset = offsetAnim,
                )
            }
        }
    }
}

/**
 * Draws a rounded background with a half-alpha outline, then the bar, then the two value labels,
 * inside the bar or beside it.
 */
@Composable
private fun RangeBarRow(
    modifier: Modifier = Modifier,
    item: RangeItem,
    range: ClosedFloatingPointRange<Float>,
    scale: Float = 1f,
    offset: Float = 0f
) {
    val surface = MaterialTheme.colorScheme.background
    val bar = MaterialTheme.colorScheme.primary
    val onSurface = MaterialTheme.colorScheme.onBackground
    val onBar = MaterialTheme.colorScheme.onPrimary
    val textMeasure = rememberTextMeasurer()
    Canvas(modifier = modifier.fillMaxWidth().then(modifier)) {
        drawRoundRect(
            color = surface, cornerRadius = CornerRadius(Margin.corner.toPx())
        )

        drawRoundRect(
            color = bar.copy(alpha = .5f),
            cornerRadius = CornerRadius(Margin.corner.toPx()),
            style = Stroke(width = 1f)
        )

        // A value v maps to ((v - start) * width / length + offset) * scale; range 0..100, width
        // 1000, v 25, offset 0, scale 2 give 500 px.
        val length = range.run { endInclusive - start }
        val mWidth = size.width

        val startSrc = (item.from - range.start) * mWidth / length
        val start = (startSrc + offset) * scale

        val end = (((item.to - range.start) * mWidth / length) + offset) * scale

        // The rectangle is inset by Margin.T at top and bottom; the left edge is kept at least
        // Margin.T, and the right edge is kept within Margin.T of both sides.
        val draw = Rect(
            Offset(start.coerceAtLeast(Margin.T.toPx()), Margin.T.toPx()),
            Offset(
                end.coerceIn(Margin.T.toPx(), size.width - Margin.T.toPx()),
                size.height - Margin.T.toPx()
            )
        )
        try {
            // Bars whose clamped top-left corner lies outside the canvas, such as ones that start
            // past the right edge, are not drawn.
            if (size.contains(draw.topLeft)) {
                drawRoundRect(
                    color = bar.copy(alpha = .5f),
                    topLeft = draw.topLeft,
                    size = draw.size,
                    cornerRadius = CornerRadius((Margin.corner - Margin.T).toPx())
                )
            }
        } catch (e: Exception) {
            // A failed draw is logged with the computed start and end, and the row still goes on
            // to its labels.
            Timber.e("error draw at x=$start, w=$end")
        }

        val fromLabel: TextLayoutResult =
            textMeasure.measure(AnnotatedString(item.fromLabel), TextStyle(fontSize = 10.sp))
        val toLabel: TextLayoutResult =
            textMeasure.measure(AnnotatedString(item.toLabel), TextStyle(fontSize = 10.sp))

        val paddingPx = Margin.S.toPx()
        // This is the width needed to fit both labels inside the bar with a padding on the left,
        // between them and on the right. With 8 px padding and labels of 40 and 50 px it is 114,
        // so a 100 px bar puts them outside.
        val marginOnFullRow = paddingPx * 3 + (fromLabel.size.width + toLabel.size.width)

        // Both labels are centred vertically using the height of the `from` label.
        val yLabel = size.height / 2 - fromLabel.size.height / 2

        try {
            // Inside the bar the labels use the on-bar colour, pinned to the bar's ends; otherwise
            // they sit just left and right of the bar in the surface text colour.
            if (marginOnFullRow < draw.width) {
                val offsetFrom = Offset(draw.left + paddingPx, yLabel)
                if (size.contains(offsetFrom)) {
                    drawText(fromLabel, color = onBar, topLeft = offsetFrom)
                }

                val offsetTo = Offset(
                    draw.right - toLabel.size.width - paddingPx,
                    yLabel
                )
                if (size.contains(offsetTo)) {
                    drawText(toLabel, color = onBar, topLeft = offsetTo)
                }
            } else {
                val offsetFrom = Offset(
                    draw.left - fromLabel.size.width - paddingPx,
                    yLabel
                )
                if (size.contains(offsetFrom)) {
                    drawText(fromLabel, color = onSurface, topLeft = offsetFrom)
                }

                val offsetTo = Offset(
                    draw.right + paddingPx,
                    yLabel
                )
                // The check adds the label's width, so the right label is drawn only when it fits
                // entirely on the canvas.
                if (size.contains(offsetTo + Offset(toLabel.size.width.toFloat(), 0f))) {
                    drawText(toLabel, color = onSurface, topLeft = offsetTo)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "error draw label")
        }
    }
}

/**
 * Ticks are spaced by the width of the widest expected label; `stepsK` zooms both the spacing and
 * the values, and `offset` shifts them the same way the bars are shifted.
 */
@Composable
private fun Ruler(
    modifier: Modifier = Modifier,
    range: ClosedFloatingPointRange<Float>,
    transformer: Transformer?,
    stepsK: Float = 0.5f,
    offset: Float = 0f
) {
    val color = MaterialTheme.colorScheme.onSurface
    val onSurface = MaterialTheme.colorScheme.onBackground
    val textMeasure = rememberTextMeasurer()
    // The label for the range end is measured once per range and transformer, and its width sets
    // the tick spacing.
    val textLayoutResult = remember(range, transformer) {
        textMeasure.measure(
            AnnotatedString(transformer?.format(range.endInclusive) ?: range.endInclusive.toString()),
            TextStyle(fontSize = 12.sp)
        )
    }
    // For example, stepsK 0.5 gives 2, which labels every second tick, and any stepsK up to about
    // 0.67 (such as 0.8) gives 1, which labels every tick. Above 2, the value rounds to 0, which
    // also labels every tick.
    val mSwapSourceStep = (1 / stepsK).roundToInt()
    Canvas(
        modifier = modifier
            .height(Size.T)
            .then(modifier),
    ) {
        val labelWidth = Margin.L.toPx() + textLayoutResult.size.width
        // Above 1, k is 1 plus the fractional part of stepsK, so 2.3 gives about 1.3 and 3.0 gives
        // 1; the spacing cycles between one and two label widths instead of growing without bound.
        val k = if (stepsK > 1f) {
            val countStep = (stepsK % 1)
            1 + if (countStep != 0f && countStep.sign != 1f.sign) countStep + 1f else countStep
        } else stepsK
        // Both step and shift are fractions of the canvas width; labelWidth 100, width 1000 and k
        // 1.3 give a step of 0.13.
        val step = labelWidth / size.width * k
        val shift = offset / size.width * stepsK
        // Every mSwapSourceStep-th tick is drawn long and gets a value label
        var s = mSwapSourceStep
        // Kotlin's % keeps the sign of the dividend, so a negative shift starts off-canvas. For
        // example, -0.25 % 0.13 is -0.12, so that tick is skipped, the next lands at 0.01, and
        // skipped ticks still count down `s`.
        var draw = shift % step
        while (draw <= 1f) {
            val x = size.width * draw
            val start = Offset(x, 0f)
            val end = Offset(x, Margin.M.toPx())
            val swap = s <= 1
            // Both endpoints are checked at the long tick's length even for short ticks.
            if (size.contains(start) && size.contains(end)) {
                drawLine(
                    start = Offset(x, 0f),
                    end = Offset(x, if (swap) Margin.M.toPx() else Margin.S.toPx()),
                    color = color,
                    strokeWidth = 1.dp.toPx(),
                    cap = StrokeCap.Round
                )
            }
            if (swap) {
                // Inverts the bar mapping, where fraction = (v - start) / length * stepsK + shift;
                // range 0..100, stepsK 2, shift 0.1 and draw 0.5 give 20.
                val v = ((range.endInclusive - range.start) * (draw - shift) / stepsK + range.start)
                val textLabel = transformer?.format(v) ?: v.toString()
                val labelLayoutResult: TextLayoutResult = textMeasure.measure(
                    AnnotatedString(textLabel),
                    TextStyle(
                        color = onSurface,
                        fontSize = 10.sp
                    )
                )
                // The label is centred under the tick and placed Margin.T below the long tick's
                // end. It is skipped when its top-left corner falls off the canvas, e.g. for a
                // tick near the left edge.
                val labelX = x - labelLayoutResult.size.center.x
                val labelY = Margin.T.toPx() + Margin.M.toPx()
                val offset = Offset(labelX, labelY)
                if (size.contains(offset)) {
                    drawText(labelLayoutResult, color = onSurface, topLeft = offset)
                }
                s = mSwapSourceStep
            } else {
                s--
            }
            draw += step
        }
    }
}

/**
 * Both bounds are inclusive, so a point exactly on the right or bottom edge counts as inside.
 */
private fun androidx.compose.ui.geometry.Size.contains(offset: Offset): Boolean {
    return offset.x in 0f..width && offset.y in 0f..height
}

@ExperimentalMaterial3Api
@Composable
fun WidgetRangeBarChart(widget: Widget) {
    // Keying by widget id gives each widget its own model. The factory ignores `modelClass` and
    // casts the result of `App.component.rangeBarChartModel()` to T without a check.
    val viewModel = viewModel<RangeBarChartModel>(key = widget.id, factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            App.component.rangeBarChartModel() as T
    })
    // Until the LiveData emits, an empty `RangeBarChartState()` drives the view.
    val state by viewModel.state.observeAsState(initial = RangeBarChartState())
    // Runs `init` again whenever the widget changes. The returned `WidgetRangeBarChartDisposable`
    // is disposed at that point or when this composable leaves the composition.
    DisposableEffect(key1 = widget) {
        viewModel.init(widget)
        WidgetRangeBarChartDisposable(viewModel)
    }
    // Only Idle shows the chart, which starts at 0.8 zoom, centred; any other loading value draws
    // nothing.
    when (state.loading) {
        is Loading.Progress -> LoadingView()
        is Loading.Empty -> SimpleEmptyView()
        is Loading.Error -> ErrorView((state.loading as Loading.Error).message)
        Loading.Idle -> RangeBarChartView(
            list = state.items,
            transformer = state.transformer,
            standardRowZoom = .8f
        )
        else -> {}
    }
}
