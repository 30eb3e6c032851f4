package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.DialogDateTimePicker
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import java.text.DateFormat
import java.util.Date

@Composable
fun NewItemsView(
    count: Int,
    onRefresh: () -> Unit,
) {
    // fillMaxSize gives BottomCenter room to act; if this Box only wrapped the Surface, the pill
    // would not sit at the bottom of the parent.
    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.tertiary,
            shadowElevation = Margin.M,
            onClick = onRefresh,
        ) {
            Row(
                modifier = Modifier
                    .padding(all = Margin.S),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = Margin.S),
                    text = stringResource(id = R.string.new_events),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The minimum width keeps the badge from shrinking narrower than Size.T for
                // one-digit counts. Its colours are the pill's colours swapped, so the count
                // stands out against the pill.
                Box(
                    modifier = Modifier
                        .sizeIn(minWidth = Size.T)
                        .background(
                            color = MaterialTheme.colorScheme.onTertiary,
                            shape = CircleShape,
                        )
                        .padding(horizontal = Margin.S, vertical = Margin.T),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = StringUtils.formatLargeCount(count),
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.tertiary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

@Composable
fun FilterTimePicker(
    image: ImageVector,
    @StringRes stringId: Int,
    startTime: Long,
    onClear: () -> Unit,
    isExpand: Boolean = false,
    onSelect: (value: Long) -> Unit,
) {
    // Plain remember, not rememberSaveable, so an open picker closes when the activity is
    // recreated.
    val isTimePickerVisible = remember { mutableStateOf(false) }
    Box(modifier = Modifier.padding(start = Margin.L)) {
        // startTime is shown with the device's default locale and time zone. Tapping the row only
        // opens the picker; the value changes only through onSelect.
        FilterRowBase(
            vector = image,
            titleRes = stringId,
            text = DateFormat.getDateTimeInstance().format(Date(startTime)),
            onExpand = { isTimePickerVisible.value = true },
            isSelected = isExpand,
            onDeselect = onClear,
        )
    }
    // The picker opens at the current startTime. Dismissing it hides it without calling onSelect;
    // a confirmed choice is passed on in epoch milliseconds before the picker is hidden.
    if (isTimePickerVisible.value) {
        DialogDateTimePicker(
            mills = startTime,
            onDismiss = { isTimePickerVisible.value = false },
            onDateTimeSelected = {
                onSelect(it.timeInMillis)
                isTimePickerVisible.value = false
            }
        )
    }
}
