/*
 * Two Compose dialogs for choosing a date and a time. DialogDateTimePicker wraps the platform
 * DatePicker and TimePicker views through AndroidView; both listeners write into one remembered
 * Calendar, which OK hands to onResult. MaterialDateTimePicker keeps a LocalDateTime in state and
 * swaps between the library timepicker and datepicker with AnimatedContent. A validator limits
 * which days can be picked, and the result is submitted as epoch millis in the system zone. Two
 * private extensions do those conversions.
 */
package com.pelrafen.an4.ui.utils

import android.content.Context
import android.os.Build
import android.text.format.DateFormat
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.tooling.preview.Preview
import com.pelrafen.an4.R
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.pickers.date.DatePickerDefaults
import com.pelrafen.utils.pickers.date.datepicker
import com.pelrafen.utils.pickers.time.timepicker
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Size
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import timber.log.Timber

@Composable
fun DialogDateTimePicker(
	millis: Long = java.lang.System.currentTimeMillis(),
	showTime: Boolean = false,
	interval: TimeInterval = TimeInterval.infinity(),
	onDismiss: (() -> Unit)? = null,
	onResult: ((Calendar) -> Unit)? = null,
) {
	// True shows the time view and false the date view; the first value comes from showTime.
	val showTimeOrDate = remember { mutableStateOf(showTime) }
	// The remember has no key, so a later change of millis does not reset the selection. Listeners
	// change the Calendar's fields in place and never assign value.value, so their edits cause no
	// recomposition.
	val value = remember {
		mutableStateOf(Calendar.getInstance().also { it.timeInMillis = millis })
	}

	// Turning off the platform width lets fillMaxWidth, minus Size.m padding on each side, set the
	// dialog width.
	Dialog(
		onDismissRequest = { onDismiss?.invoke() },
		properties = DialogProperties(
			usePlatformDefaultWidth = false
		)
	) {
		Surface(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = Size.m)
				.wrapContentHeight(),
			shape = MaterialTheme.shapes.medium
		) {
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.wrapContentHeight(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				if (showTimeOrDate.value) {
					AndroidView(
						factory = { context: Context ->
							TimePicker(
								ContextThemeWrapper(
									context,
									R.style.Theme_Androidclientv4
								)
							)
						},
						modifier = Modifier.fillMaxWidth(),
						update = {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								// Update copies the Calendar's hour and minute into the view.
								// Because the listener writes to that same Calendar, a
								// recomposition puts back what the user picked.
								it.hour = value.value[Calendar.HOUR_OF_DAY]
								it.minute = value.value[Calendar.MINUTE]
							} else {
								// Before API 23 only the deprecated currentHour and currentMinute
								// setters exist.
								@Suppress("DEPRECATION")
								it.currentHour = value.value[Calendar.HOUR_OF_DAY]

								@Suppress("DEPRECATION")
								it.currentMinute = value.value[Calendar.MINUTE]
							}
							it.setIs24HourView(DateFormat.is24HourFormat(it.context))
							it.setOnTimeChangedListener { _, hour, minute ->
								value.value[Calendar.HOUR_OF_DAY] = hour
								value.value[Calendar.MINUTE] = minute
								// Seconds are cleared but milliseconds are not, so picking 10:30
								// from 10:15:42.123 gives 10:30:00.123.
								value.value[Calendar.SECOND] = 0
							}
						}
					)
				} else {
					// Update pushes the Calendar's date into the view and bounds it with
					// interval.begin and interval.end as its min and max dates.
					AndroidView(
						factory = { context: Context ->
							DatePicker(
								ContextThemeWrapper(
									context,
									R.style.Theme_Androidclientv4
								)
							)
						},
						modifier = Modifier.fillMaxWidth(),
						update = {
							it.init(
								value.value[Calendar.YEAR],
								value.value[Calendar.MONTH],
								value.value[Calendar.DAY_OF_MONTH]
							) { _, year, month, day ->
								value.value[Calendar.YEAR] = year
								// DatePicker and Calendar both count months from zero, so the
								// month is stored without adjustment.
								value.value[Calendar.MONTH] = month
								value.value[Calendar.DAY_OF_MONTH] = day
							}
							it.minDate = interval.begin
							it.maxDate = interval.end
						}
					)
				}

				Row(
					modifier = Modifier.fillMaxWidth(),
					horizontalArrangement = Arrangement.End,
					verticalAlignment = Alignment.CenterVertically
				) {
					// The label names the mode the button switches to, not the mode now shown.
					TextButton(onClick = { showTimeOrDate.value = !showTimeOrDate.value }) {
						Text(stringResource(id = if (showTimeOrDate.value) R.string.date else R.string.time))
					}
					TextButton(onClick = { onDismiss?.invoke() }) {
						Text(text = stringResource(R.string.dialog_cancel))
					}
					// The callback gets the dialog's own mutable Calendar, not a copy.
					TextButton(onClick = { onResult?.invoke(value.value) }) {
						Text(text = stringResource(R.string.okay))
					}
				}
			}
		}
	}
}

@Composable
fun MaterialDateTimePicker(
	millis: Long = System.currentTimeMillis(),
	allowedRange: TimeInterval = TimeInterval.infinity(),
	list: List<Long> = listOf(),
	onDismiss: () -> Unit = {},
	onSubmit: (Long) -> Unit = {},
) {
	// Keyed on millis, so passing a new millis replaces the picked value.
	val dateTime = remember(millis) {
		mutableStateOf(
			LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
		)
	}
	// The list becomes local dates in the system zone. Only contains is used on it, so duplicates
	// do no harm.
	val days = list
		.map { LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()).toLocalDate() }

	Dialog1(onDismiss) {
		val showTimeOrDate = remember { mutableStateOf(false) }

		val screenHeightDp = LocalConfiguration.current.screenHeightDp

		// The height is capped at screen height minus Size.m and made scrollable, so a tall picker
		// still fits.
		AnimatedContent(
			targetState = showTimeOrDate.value,
			modifier = Modifier
				.heightIn(max = screenHeightDp.dp - Size.m)
				.verticalScroll(rememberScrollState())
		) { value ->
			if (value) {
				// with(LocalTime) replaces only the time of day and keeps the date.
				timepicker(
					title = stringResource(id = R.string.time),
					time = dateTime.value.toLocalTime(),
					is24HourFormat = DateFormat.is24HourFormat(LocalContext.current),
					onDateSubmit = { dateTime.value = dateTime.value.with(it) }
				)
			} else {
				// The validator checks its rules in order. A non-empty list allows only its days.
				// Otherwise a non-empty allowedRange is tested against the day's start-of-day
				// millis. Otherwise every day passes.
				datepicker(
					title = stringResource(id = R.string.date),
					date = dateTime.value.toLocalDate(),
					colors = DatePickerDefaults.colors(
						headerTextColor = MaterialTheme.colorScheme.onPrimary,
						dateTextColor = MaterialTheme.colorScheme.onBackground
					),
					validator = {
						if (days.isNotEmpty())
							days.contains(it)
						else if (allowedRange.isNotEmpty())
							allowedRange.contains(it.millis())
						else true
					},
					onDateSubmit = {
						dateTime.value = dateTime.value.with(it)
						Timber.d("On date choosen ${dateTime.value}")
					}
				)
			}
		}
		// Confirm converts the current LocalDateTime to epoch millis in the system zone.
		DialogButtons(
			onCancel = onDismiss,
			onConfirm = { onSubmit(dateTime.value.millis()) },
			content = {
				TextButton(onClick = { showTimeOrDate.value = !showTimeOrDate.value }) {
					Text(stringResource(id = if (showTimeOrDate.value) R.string.date else R.string.time))
				}
			}
		)
	}
}

@Preview
@Composable
private fun PreviewDialog() {
	DialogDateTimePicker()
}

@Preview
@Composable
private fun PreviewMaterialDateTimePicker() {
	val state = remember { mutableLongStateOf(Date().time) }
	val interval = TimeInterval.create(
		beginDateUtc = System.currentTimeMillis() - 793343000,
		endDateUtc = Date().time
	)

	val list = listOf(
		3886617600000L,
		3886790400000L,
		3887136000000L,
		3887481600000L,
		3887654400000L
	).map { it - 2208988800000L }

	MaterialDateTimePicker(
		millis = state.longValue,
		allowedRange = interval,
		list = list,
		onDismiss = {},
		onSubmit = { state.longValue = it }
	)
}

/**
 * The day's local midnight is turned into epoch seconds and multiplied by 1000, so the result is
 * always a whole second.
 */
private fun LocalDate.millis() = this
	.atStartOfDay(ZoneId.systemDefault())
	.toEpochSecond() * 1000

/**
 * ZonedDateTime.of follows java.time rules: a time that falls in a DST gap moves forward, and a
 * time in an overlap takes the earlier offset.
 */
private fun LocalDateTime.millis() = ZonedDateTime
	.of(this, ZoneId.systemDefault())
	.toInstant().toEpochMilli()
