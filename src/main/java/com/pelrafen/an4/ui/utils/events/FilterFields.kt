package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.FirstPage
import androidx.compose.material.icons.rounded.LastPage
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlin.math.abs

/**
 * Icons of the event filter rows.
 */
object AppIcon {
    val ArrowPrev: ImageVector get() = Icons.AutoMirrored.Rounded.ArrowBack
    val ArrowNext: ImageVector get() = Icons.AutoMirrored.Rounded.ArrowForward
    val CalendarSingle: ImageVector get() = Iconz.CalendarMonth
}

/**
 * An icon button of a filter row; the label, when given, is its content description.
 */
@Composable
fun IconButton(
    icon: ImageVector,
    label: String?,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    androidx.compose.material3.IconButton(onClick = onClick, enabled = enabled) {
        Icon(imageVector = icon, contentDescription = label)
    }
}

/**
 * Read-only text shown in the style of a text field, with an optional leading icon. A clickable
 * field leaves the taps to its parent.
 */
@Composable
fun SuperNovaDefaultTextField(
    modifier: Modifier = Modifier,
    text: String,
    singleLine: Boolean = false,
    clickable: Boolean = false,
    leading: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = modifier.padding(vertical = Margin.S),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading?.invoke()
        Text(
            text = text,
            style = MaterialTheme.typography.bodyLarge,
            color = if (clickable) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            maxLines = if (singleLine) 1 else Int.MAX_VALUE,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Chooser of a time filter: a preset is applied by a tap, a custom range is set with its begin
 * and end and applied with OK.
 */
@Composable
fun CalendarWithTimeSelect(
    onSelect: (FilterInterval) -> Unit,
) {
    var custom by remember { mutableStateOf(FilterInterval.default.timeInterval()) }
    Column(verticalArrangement = Arrangement.spacedBy(Margin.S)) {
        LazyColumn(
            modifier = Modifier.heightIn(max = Size.H3),
            verticalArrangement = Arrangement.spacedBy(Margin.T),
        ) {
            items(FilterInterval.enabledItems.filter { it !is FilterInterval.USERDEFINED }) { interval ->
                ListItemPro(
                    modifier = Modifier.padding(horizontal = Margin.M),
                    title = stringResource(id = FilterInterval.nameOf(interval)),
                    onClick = { onSelect(interval) },
                )
            }
        }
        FilterRow(
            vector = Iconz.FirstPage,
            title = R.string.event_filter_time_from,
            content = {
                TimeIndicators(millis = custom.begin, onCommit = { custom = TimeInterval(it, custom.end) })
            },
        )
        FilterRow(
            vector = Iconz.LastPage,
            title = R.string.event_filter_time_to,
            content = {
                TimeIndicators(millis = custom.end, onCommit = { custom = TimeInterval(custom.begin, it) })
            },
        )
        DialogButtons(onConfirm = { onSelect(FilterInterval.USERDEFINED(custom)) })
    }
}

/**
 * Vertical range slider over 0..1, the bottom being 0. A drag moves the thumb nearest to the
 * touch and reports the new interval; the thumbs follow once the caller passes it back.
 */
@Composable
fun ThumbnailRangeSlider(
    rangeInterval: Interval,
    selectRangeInterval: (Interval) -> Unit,
) {
    val interval by rememberUpdatedState(rangeInterval)
    val onSelect by rememberUpdatedState(selectRangeInterval)
    val trackColor = MaterialTheme.colorScheme.surfaceVariant
    val activeColor = MaterialTheme.colorScheme.primary
    Canvas(
        modifier = Modifier
            .width(Size.M)
            .fillMaxHeight()
            .pointerInput(Unit) {
                var movesStart = true
                detectDragGestures(
                    onDragStart = { offset ->
                        val touched = 1f - (offset.y / size.height).coerceIn(0f, 1f)
                        movesStart = abs(touched - interval.a) <= abs(touched - interval.b)
                    },
                    onDrag = { change, _ ->
                        val value = 1f - (change.position.y / size.height).coerceIn(0f, 1f)
                        onSelect(
                            if (movesStart) Interval(minOf(value, interval.b), interval.b)
                            else Interval(interval.a, maxOf(value, interval.a))
                        )
                    },
                )
            },
    ) {
        val x = size.width / 2
        val thumb = size.width / 4
        val yOf = { fraction: Float -> size.height * (1f - fraction) }
        drawLine(trackColor, Offset(x, 0f), Offset(x, size.height), strokeWidth = thumb, cap = StrokeCap.Round)
        drawLine(activeColor, Offset(x, yOf(interval.a)), Offset(x, yOf(interval.b)), strokeWidth = thumb, cap = StrokeCap.Round)
        drawCircle(activeColor, radius = thumb, center = Offset(x, yOf(interval.a)))
        drawCircle(activeColor, radius = thumb, center = Offset(x, yOf(interval.b)))
    }
}

/**
 * The tile shown at the end of an events row while its next page loads.
 */
@Composable
fun ProgressEvent(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxHeight()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * The time filter row's navigation: previous interval, the interval's name, next interval.
 */
class TimelapseRowContent(
    private val onPrev: () -> Unit,
    private val filterInterval: FilterInterval,
    private val onNext: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column {
            FilterTimeIntervalNavigation(this, onPrev, filterInterval, onNext)()
        }
    }
}

/**
 * A [from, to] pair as an interval; hue pairs stay in degrees.
 */
fun FloatArray.asInterval(): Interval = Interval(this[0], this[1])

/**
 * Fully saturated colours at `steps` hues spread evenly from a to b degrees, for a hue gradient.
 */
fun Interval.makeRainbow(steps: Int): List<Color> {
    val count = steps.coerceAtLeast(2)
    return List(count) { i -> Color.hsv((a + (b - a) * i / (count - 1)).coerceIn(0f, 360f), 1f, 1f) }
}
