package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.Dialog1

/*
 * Filter row for the object width and height intervals, edited in a dialog.
 */
@Composable
fun FilterSize(
    image: ImageVector,
    @StringRes title: Int,
    @StringRes desc: Int,
    intervalWidth: Interval,
    onChangeWidth: (value: Interval) -> Unit,
    intervalHeight: Interval,
    onChangeHeight: (value: Interval) -> Unit,
    clearable: Boolean = false,
    clear: () -> Unit = { },
) {
    var openDialog by remember { mutableStateOf(false) }
    // A full interval shows as the "any" label rather than a percent range, and height below
    // follows the same rule.
    val percentWidth = if (intervalWidth.isFull()) {
        stringResource(id = R.string.vmda_any)
    } else {
        "${intervalWidth.a.toPercent()}% .. ${intervalWidth.b.toPercent()}%"
    }
    val percentHeight = if (intervalHeight.isFull()) {
        stringResource(id = R.string.vmda_any)
    } else {
        "${intervalHeight.a.toPercent()}% .. ${intervalHeight.b.toPercent()}%"
    }
    // Two lines, width first and then height, shown as the row's description.
    val stringDesc = stringResource(id = R.string.vmda_width) + ": " + percentWidth + "\n" +
        stringResource(id = R.string.vmda_height) + ": " + percentHeight

    FilterRowBase(
        image,
        title,
        stringDesc,
        click = { openDialog = true },
        clearable = clearable,
        clear = clear
    )
    // This flag lives only while this composable stays in composition. Dismissing the dialog
    // clears it.
    if (openDialog) {
        Dialog1(
            { openDialog = false },
            stringResource(id = title),
        ) {
            // The fixed 250.dp height sets the length of the sliders. The middle Column fills what
            // the two sliders leave.
            Row(
                modifier = Modifier.height(250.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                // Height is edited by the left slider and width by the right one, with the labels
                // between them. Each slider passes changes straight to the caller, and this
                // composable buffers nothing.
                ThumbnailRangeSlider(
                    rangeInterval = intervalHeight,
                    selectRangeInterval = onChangeHeight,
                )
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = stringResource(id = desc),
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = stringResource(id = R.string.vmda_width),
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = stringResource(id = R.string.vmda_height),
                        modifier = Modifier.padding(8.dp),
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                ThumbnailRangeSlider(
                    rangeInterval = intervalWidth,
                    selectRangeInterval = onChangeWidth,
                )
            }
        }
    }
}

/*
 * Filter by a text value.
 */
@Composable
fun FilterTextField(
    image: ImageVector,
    @StringRes title: Int,
    value: String,
    placeholder: String = "",
    onValueChange: (String) -> Unit,
    clearable: Boolean = false,
    clear: () -> Unit = { },
    content: @Composable () -> Unit = { },
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant,
        shadowElevation = 0.dp,
    ) {
        FilterRow(
            image,
            title,
            content = {
                Row {
                    // content is measured before the text field, so the fillMaxWidth field takes
                    // only the width left over. Placed after the field, it would get no room.
                    content()
                    BasicTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(4.dp),
                        value = value,
                        onValueChange = onValueChange,
                        textStyle = MaterialTheme.typography.bodyMedium,
                        decorationBox = { innerTextField ->
                            Box {
                                // placeholder is shown only while the field is empty
                                if (value.isEmpty()) {
                                    Text(
                                        text = placeholder,
                                        color = MaterialTheme.colorScheme.secondary,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                                // BasicTextField expects innerTextField to be called once here. It
                                // comes after the placeholder so the text and cursor draw on top
                                // of it.
                                innerTextField()
                            }
                        }
                    )
                }
            },
            clearable = clearable,
            clear = clear
        )
    }
}

/*
 * Filter by time interval.
 */
@Composable
fun FilterTimeInterval(
    modifier: Modifier = Modifier,
    filterInterval: FilterInterval,
    onSelect: (interval: FilterInterval) -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit,
) {
    var open by remember { mutableStateOf(false) }
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant,
        shadowElevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Stepping to the previous or next interval is left to the caller. This composable
            // never changes filterInterval itself.
            IconButton(
                icon = AppIcon.ArrowPrev,
                label = null,
                enabled = true,
                onClick = onPrev,
            )
            // A tap anywhere in the remaining width of the row opens the calendar dialog.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        open = true
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                SuperNovaDefaultTextField(
                    modifier = Modifier.wrapContentWidth(),
                    text = filterInterval.getLabel(),
                    singleLine = true,
                    clickable = true,
                    leading = {
                        Icon(
                            AppIcon.CalendarSingle, contentDescription = null,
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                    }
                )
            }
            IconButton(
                icon = AppIcon.ArrowNext,
                label = stringResource(id = R.string.text_calendar_time_interval_forward),
                enabled = true,
                onClick = onNext,
            )
        }
    }
    // The filter changes only when a date is picked. Dismissing without picking leaves
    // filterInterval as it was.
    if (open) {
        Dialog1(
            { open = false },
            stringResource(id = R.string.event_filter_time_interval),
        ) {
            // The dialog is closed before the selection is passed on. The caller then gets the new
            // interval with the calendar already gone.
            CalendarWithTimeSelect(
                onSelect = {
                    open = false
                    onSelect(it)
                }
            )
        }
    }
}
