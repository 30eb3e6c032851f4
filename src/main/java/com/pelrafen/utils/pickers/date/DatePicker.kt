package com.pelrafen.utils.pickers.date

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.ArrowDropUp
import androidx.compose.material.icons.rounded.Today
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.zIndex
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

/** Months shown per year of the pager. */
private const val MONTHS = 12

/** Rows of a month grid: enough for any month, whatever weekday it starts on. */
private const val WEEKS = 6

/**
 * What the date picker holds while it shows: the picked date, whether the year list covers the
 * month pages, and which days may be picked at all.
 */
class DatePickerState(
    initialDate: LocalDate,
    val colors: DatePickerColors,
    val yearRange: IntRange,
    val validator: (LocalDate) -> Boolean,
) {
    var selected: LocalDate by mutableStateOf(initialDate)
    var yearPickerShowing: Boolean by mutableStateOf(false)
}

/**
 * A month-by-month date picker: a header with [title] and the picked date, then one page per month
 * of [yearRange] (swiped or stepped with the arrows), and a year list behind the month title. Only
 * the days [validator] accepts can be picked; each pick goes to [onDateSubmit].
 */
@Composable
fun datepicker(
    title: String,
    date: LocalDate = LocalDate.now(),
    colors: DatePickerColors = DatePickerDefaults.colors(),
    yearRange: IntRange = 1900..2100,
    validator: (LocalDate) -> Boolean = { true },
    locale: Locale = Locale.getDefault(),
    onDateSubmit: (LocalDate) -> Unit = {},
) {
    // The state asks the latest validator, so days that arrive after the picker opens are followed.
    val currentValidator = rememberUpdatedState(validator)
    val state = remember {
        DatePickerState(date.coerceInYears(yearRange), colors, yearRange) { currentValidator.value(it) }
    }
    val pagerState = rememberPagerState(initialPage = monthPage(state.selected, yearRange)) {
        (yearRange.last - yearRange.first + 1) * MONTHS
    }
    val onDateSelected: (LocalDate) -> Unit = { picked ->
        state.selected = picked
        onDateSubmit(picked)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        DatePickerTitle(title = title, state = state, locale = locale)
        HorizontalPager(state = pagerState, verticalAlignment = Alignment.Top) { page ->
            val month = pageMonth(page, yearRange)
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                DatePickerHeader(
                    date = month,
                    state = state,
                    pagerState = pagerState,
                    yearRange = yearRange,
                    onDateSelected = onDateSelected,
                    locale = locale,
                )
                Box(contentAlignment = Alignment.TopStart) {
                    YearPickerOverlay(date = month, state = state, pagerState = pagerState, yearRange = yearRange)
                    DatePicker(date = month, state = state, locale = locale, onDateSelected = onDateSelected)
                }
            }
        }
    }
}

/** The year list, sliding down over the month page while it shows. */
@Composable
private fun YearPickerOverlay(date: LocalDate, state: DatePickerState, pagerState: PagerState, yearRange: IntRange) {
    AnimatedVisibility(
        visible = state.yearPickerShowing,
        modifier = Modifier.zIndex(0.7f).clipToBounds(),
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }),
    ) {
        YearPicker(date = date, state = state, pagerState = pagerState, yearSelectIntRange = yearRange)
    }
}

/** The coloured band on top: the title and the picked date in full. */
@Composable
private fun DatePickerTitle(title: String, state: DatePickerState, locale: Locale) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(state.colors.headerBackgroundColor)
            .padding(Margin.L),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
    ) {
        Text(text = title, color = state.colors.headerTextColor, style = MaterialTheme.typography.labelMedium)
        Text(
            text = state.selected.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)),
            color = state.colors.headerTextColor,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}

/**
 * The line above a month page: the month and year (a tap shows or hides the year list), a button
 * that picks today (when it may be picked) and the arrows to the months before and after.
 */
@Composable
internal fun DatePickerHeader(
    date: LocalDate,
    state: DatePickerState,
    pagerState: PagerState,
    yearRange: IntRange,
    onDateSelected: (LocalDate) -> Unit,
    locale: Locale = Locale.getDefault(),
) {
    val scope = rememberCoroutineScope()
    val today = LocalDate.now()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Margin.L, vertical = Margin.M),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable { state.yearPickerShowing = !state.yearPickerShowing },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = monthTitle(date, locale),
                color = state.colors.calendarHeaderTextColor,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
            )
            Icon(
                imageVector = if (state.yearPickerShowing) Icons.Rounded.ArrowDropUp else Icons.Rounded.ArrowDropDown,
                contentDescription = null,
                tint = state.colors.calendarHeaderTextColor,
            )
        }
        if (today.year in yearRange && state.validator(today)) {
            IconButton(onClick = {
                onDateSelected(today)
                scope.launch { pagerState.animateScrollToPage(monthPage(today, yearRange)) }
            }) {
                Icon(imageVector = Icons.Rounded.Today, contentDescription = null, tint = state.colors.calendarHeaderTextColor)
            }
        }
        if (!state.yearPickerShowing) {
            IconButton(
                onClick = { scrollToPreviousPage(scope, pagerState) },
                enabled = pagerState.currentPage > 0,
            ) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, contentDescription = null)
            }
            IconButton(
                onClick = { scrollToNextPage(scope, pagerState) },
                enabled = pagerState.currentPage < pagerState.pageCount - 1,
            ) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null)
            }
        }
    }
}

/** Title of the month page of [date], as "March 2024". */
private fun monthTitle(date: LocalDate, locale: Locale): String =
    date.format(DateTimeFormatter.ofPattern("LLLL yyyy", locale))

internal fun scrollToPreviousPage(scope: CoroutineScope, pagerState: PagerState) {
    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
}

internal fun scrollToNextPage(scope: CoroutineScope, pagerState: PagerState) {
    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
}

/**
 * The years of [yearSelectIntRange], in a grid that opens on the year of [date]. Picking one turns
 * the pager to the same month of that year and hides the list.
 */
@Composable
internal fun YearPicker(
    date: LocalDate,
    state: DatePickerState,
    pagerState: PagerState,
    yearSelectIntRange: IntRange,
) {
    val scope = rememberCoroutineScope()
    val gridState = rememberLazyGridState(
        initialFirstVisibleItemIndex = (date.year - yearSelectIntRange.first).coerceAtLeast(0),
    )
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        state = gridState,
        modifier = Modifier
            .fillMaxWidth()
            .height(Size.H2)
            .background(MaterialTheme.colorScheme.surface),
    ) {
        yearItems(yearSelectIntRange, state, scope, pagerState, date)
    }
}

private fun LazyGridScope.yearItems(
    yearRange: IntRange,
    state: DatePickerState,
    scope: CoroutineScope,
    pagerState: PagerState,
    date: LocalDate,
) {
    items(yearRange.toList(), key = { it }) { year ->
        val chosen = year == date.year
        Box(
            modifier = Modifier
                .padding(Margin.s)
                .clip(CircleShape)
                .background(state.colors.dateBackgroundColor(chosen).value)
                .clickable {
                    scope.launch {
                        pagerState.scrollToPage(monthPage(date.withYear(year), yearRange))
                        state.yearPickerShowing = false
                    }
                }
                .padding(vertical = Margin.M),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = year.toString(), color = state.colors.dateTextColor(chosen).value)
        }
    }
}

/**
 * The day grid of the month of [date]: the weekday names in [locale]'s order, then the days in
 * their weekday columns. Days [DatePickerState.validator] refuses are dimmed and can't be picked.
 */
@Composable
internal fun DatePicker(
    date: LocalDate,
    state: DatePickerState,
    locale: Locale,
    onDateSelected: (LocalDate) -> Unit,
) {
    val firstDay = WeekFields.of(locale).firstDayOfWeek
    val first = date.withDayOfMonth(1)
    val blanks = leadingBlankDays(first, firstDay)
    val days = first.lengthOfMonth()
    val today = LocalDate.now()
    val todayBorder = (state.colors as? DefaultDatePickerColors)?.todayDateBorderColor ?: state.colors.headerBackgroundColor
    Surface(color = MaterialTheme.colorScheme.surface) {
        Column(modifier = Modifier.padding(horizontal = Margin.M)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                weekdayOrder(firstDay).forEach { day ->
                    Text(
                        text = day.getDisplayName(TextStyle.NARROW, locale),
                        modifier = Modifier.weight(1f),
                        color = state.colors.calendarHeaderTextColor,
                        style = MaterialTheme.typography.labelMedium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            for (week in 0 until WEEKS) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    for (column in 0 until 7) {
                        val dayOfMonth = week * 7 + column - blanks + 1
                        Box(modifier = Modifier.weight(1f).aspectRatio(1f), contentAlignment = Alignment.Center) {
                            if (dayOfMonth in 1..days) {
                                val day = first.withDayOfMonth(dayOfMonth)
                                DateCell(
                                    day = day,
                                    selected = day == state.selected,
                                    today = day == today,
                                    enabled = state.validator(day),
                                    colors = state.colors,
                                    todayBorder = todayBorder,
                                    onClick = { onDateSelected(day) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun DateCell(
    day: LocalDate,
    selected: Boolean,
    today: Boolean,
    enabled: Boolean,
    colors: DatePickerColors,
    todayBorder: Color,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(Size.Ms)
            .clip(CircleShape)
            .background(colors.dateBackgroundColor(selected).value)
            .then(if (today && !selected) Modifier.border(BorderStroke(Margin.oneDp, todayBorder), CircleShape) else Modifier)
            .clickable(enabled = enabled, onClick = onClick)
            .alpha(if (enabled) 1f else 0.38f),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = day.dayOfMonth.toString(), color = colors.dateTextColor(selected).value)
    }
}

/** The pager page that shows the month of [date]: twelve pages per year from [yearRange]'s first. */
internal fun monthPage(date: LocalDate, yearRange: IntRange): Int =
    (date.year - yearRange.first) * MONTHS + date.monthValue - 1

/** The first day of the month the pager page [page] shows. */
internal fun pageMonth(page: Int, yearRange: IntRange): LocalDate =
    LocalDate.of(yearRange.first + page / MONTHS, page % MONTHS + 1, 1)

/** Empty cells before [firstOfMonth] in a week that starts on [firstDayOfWeek]. */
internal fun leadingBlankDays(firstOfMonth: LocalDate, firstDayOfWeek: DayOfWeek): Int =
    (firstOfMonth.dayOfWeek.value - firstDayOfWeek.value + 7) % 7

/** The seven weekdays in the order of a week starting on [firstDayOfWeek]. */
internal fun weekdayOrder(firstDayOfWeek: DayOfWeek): List<DayOfWeek> =
    (0L until 7L).map { firstDayOfWeek.plus(it) }

/** [this] moved into [yearRange] when its year lies outside, keeping month and day. */
private fun LocalDate.coerceInYears(yearRange: IntRange): LocalDate =
    if (year in yearRange) this else withYear(year.coerceIn(yearRange.first, yearRange.last))
