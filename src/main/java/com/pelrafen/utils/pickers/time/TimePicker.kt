package com.pelrafen.utils.pickers.time

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.flow.filter
import java.text.DateFormatSymbols
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** Height of one wheel row; a wheel shows three rows, the middle one picked. */
private val ROW_HEIGHT: Dp = Size.M

/**
 * A time picker of scroll wheels: hours, minutes and seconds, plus AM/PM when not
 * [is24HourFormat]. It opens on [time] (to the second) under a header with [title] and the picked
 * time; each time a wheel comes to rest the picked time goes to [onDateSubmit].
 */
@Composable
fun timepicker(
    title: String,
    time: LocalTime = LocalTime.now(),
    is24HourFormat: Boolean = true,
    locale: Locale = Locale.getDefault(),
    onDateSubmit: (LocalTime) -> Unit = {},
) {
    var picked by remember { mutableStateOf(time.withNano(0)) }
    val submit: (LocalTime) -> Unit = { value ->
        if (value != picked) {
            picked = value
            onDateSubmit(value)
        }
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary)
                .padding(Margin.L),
            verticalArrangement = Arrangement.spacedBy(Margin.s),
        ) {
            Text(text = title, color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelMedium)
            Text(text = formatTime(picked), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.headlineSmall)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Margin.L),
            horizontalArrangement = Arrangement.spacedBy(Margin.M, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val pm = picked.hour >= 12
            Wheel(
                values = if (is24HourFormat) (0..23).toList() else (1..12).toList(),
                selected = dialHour(picked.hour, is24HourFormat),
                format = ::formatHour,
                key = ::hourItemKey,
                onSelected = { submit(picked.withHour(hourOfDay(it, pm, is24HourFormat))) },
            )
            Separator()
            Wheel(
                values = (0..59).toList(),
                selected = picked.minute,
                format = ::formatMinute,
                key = ::minuteItemKey,
                onSelected = { submit(picked.withMinute(it)) },
            )
            Separator()
            Wheel(
                values = (0..59).toList(),
                selected = picked.second,
                format = ::formatSecond,
                key = ::secondItemKey,
                onSelected = { submit(picked.withSecond(it)) },
            )
            if (!is24HourFormat) {
                val amPm = DateFormatSymbols.getInstance(locale).amPmStrings
                Wheel(
                    values = listOf(0, 1),
                    selected = if (pm) 1 else 0,
                    format = { amPm[it] },
                    key = { it },
                    onSelected = { half ->
                        val dial = dialHour(picked.hour, false)
                        submit(picked.withHour(hourOfDay(dial, half == 1, false)))
                    },
                )
            }
        }
    }
}

@Composable
private fun Separator() {
    Text(text = ":", style = MaterialTheme.typography.headlineSmall)
}

/**
 * A column of [values] that snaps to whole rows, with the picked row in the middle. When it comes
 * to rest on another value than [selected], that value goes to [onSelected].
 */
@Composable
private fun Wheel(
    values: List<Int>,
    selected: Int,
    format: (Int) -> String,
    key: (Int) -> Any,
    onSelected: (Int) -> Unit,
) {
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = values.indexOf(selected).coerceAtLeast(0))
    val rowPx = with(LocalDensity.current) { ROW_HEIGHT.toPx() }
    val current by rememberUpdatedState(selected)
    val report by rememberUpdatedState(onSelected)
    LaunchedEffect(listState, values) {
        snapshotFlow { listState.isScrollInProgress }
            .filter { scrolling -> !scrolling }
            .collect {
                val index = centredIndex(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset, rowPx)
                val value = values[index.coerceIn(values.indices)]
                if (value != current) report(value)
            }
    }
    Box(contentAlignment = Alignment.Center) {
        // The band behind the middle row marks the picked value.
        Box(
            modifier = Modifier
                .width(Size.L)
                .height(ROW_HEIGHT)
                .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(Margin.corner)),
        )
        LazyColumn(
            state = listState,
            modifier = Modifier
                .width(Size.L)
                .height(ROW_HEIGHT * 3),
            contentPadding = PaddingValues(vertical = ROW_HEIGHT),
            flingBehavior = rememberSnapFlingBehavior(lazyListState = listState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(values, key = key) { value ->
                Box(modifier = Modifier.height(ROW_HEIGHT), contentAlignment = Alignment.Center) {
                    Text(text = format(value), style = MaterialTheme.typography.titleLarge)
                }
            }
        }
    }
}

/**
 * The row in the middle of a wheel scrolled to row [firstIndex] plus [offsetPx] pixels, with rows
 * [rowPx] high: past half a row, the next one.
 */
internal fun centredIndex(firstIndex: Int, offsetPx: Int, rowPx: Float): Int =
    if (rowPx > 0f && offsetPx > rowPx / 2) firstIndex + 1 else firstIndex

/** The hour as the hour wheel shows it: 0..23, or 1..12 on a 12-hour clock (0 and 12 as 12). */
internal fun dialHour(hourOfDay: Int, is24HourFormat: Boolean): Int =
    if (is24HourFormat) hourOfDay else (hourOfDay + 11) % 12 + 1

/** The hour of the day for an hour wheel value: on a 12-hour clock, 12 AM is 0 and 12 PM is 12. */
internal fun hourOfDay(dialHour: Int, pm: Boolean, is24HourFormat: Boolean): Int =
    if (is24HourFormat) dialHour else dialHour % 12 + if (pm) 12 else 0

internal fun formatHour(hour: Int): String = twoDigits(hour)

internal fun formatMinute(minute: Int): String = twoDigits(minute)

internal fun formatSecond(second: Int): String = twoDigits(second)

internal fun hourItemKey(hour: Int): String = "hour-$hour"

internal fun minuteItemKey(minute: Int): String = "minute-$minute"

internal fun secondItemKey(second: Int): String = "second-$second"

/** The picked time as the header shows it, in the device's medium time style (seconds included). */
internal fun formatTime(time: LocalTime): String =
    time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.MEDIUM))

private fun twoDigits(value: Int): String = value.toString().padStart(2, '0')
