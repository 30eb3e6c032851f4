package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.ui.search.vmda.Direction
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.utils.ui.Dialog1
import kotlin.math.roundToInt

@Composable
fun FilterDialogMutliselectList(
    image: ImageVector,
    @StringRes title: Int,
    subtitle: String,
    values: List<String>,
    isSelected: (Int) -> Boolean,
    onSelect: (Int, Boolean) -> Unit,
    isActive: Boolean = true,
    isEnabled: Boolean = false,
    onReset: () -> Unit = {},
) {
    // Held with remember, not rememberSaveable, so an open dialog closes if the composition is
    // recreated.
    val isDialogVisible = remember { mutableStateOf(false) }

    // With no values the row is not drawn, so the dialog cannot be opened from here.
    if (values.isNotEmpty()) {
        FilterRowBase(
            image = image,
            title = title,
            subtitle = subtitle,
            isActive = isActive,
            onClick = { isDialogVisible.value = true },
            isEnabled = isEnabled,
            onReset = onReset,
        )
    }

    if (isDialogVisible.value) {
        Dialog1(
            onDismiss = { isDialogVisible.value = false },
            title = stringResource(id = title),
            content = {
                values.forEachIndexed { index, value ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox is controlled: a tick only sticks if onSelect changes what
                        // isSelected(index) returns.
                        Checkbox(
                            checked = isSelected(index),
                            onCheckedChange = { onSelect(index, it) },
                        )
                        Text(text = value)
                    }
                }
                TextButton(onClick = { isDialogVisible.value = false }) {
                    // OK only closes the dialog, because each change was already sent through
                    // onSelect.
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        )
    }
}

@Composable
fun FilterDirections(
    image: ImageVector,
    @StringRes title: Int,
    isSelected: (Direction) -> Boolean,
    onSelect: (Direction, Boolean) -> Unit,
    isEnabled: Boolean = false,
    onReset: () -> Unit = {},
) {
    val isDialogVisible = remember { mutableStateOf(false) }

    FilterRowBase(
        image = image,
        title = title,
        onClick = { isDialogVisible.value = true },
        isEnabled = isEnabled,
        onReset = onReset,
    )

    if (isDialogVisible.value) {
        // One checkbox per Direction entry, labelled with the enum name.
        Dialog1(
            onDismiss = { isDialogVisible.value = false },
            title = stringResource(id = title),
            content = {
                Direction.entries.forEach { direction ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = isSelected(direction),
                            onCheckedChange = { onSelect(direction, it) },
                        )
                        Text(text = direction.name)
                    }
                }
                TextButton(onClick = { isDialogVisible.value = false }) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        )
    }
}


/**
 * RangeSlider keeps its default 0..1 range, so interval.a and interval.b are fractions; a = 0.25
 * and b = 0.8 show as "25% .. 80%".
 */
@Composable
fun FilterRange(
    image: ImageVector,
    @StringRes title: Int,
    @StringRes label: Int,
    interval: Interval,
    onChange: (Interval) -> Unit,
    isEnabled: Boolean = false,
    onReset: () -> Unit = {},
) {
    val isDialogVisible = remember { mutableStateOf(false) }

    // A partial interval is shown as percentages
    val subtag = if (interval.isFull()) stringResource(id = com.pelrafen.an4.R.string.vmda_any)
    else "${(interval.a * 100).roundToInt()}% .. ${(interval.b * 100).roundToInt()}%"
    FilterRowBase(
        image = image,
        title = title,
        subtitle = subtag,
        onClick = { isDialogVisible.value = true },
        isEnabled = isEnabled,
        onReset = onReset,
    )

    if (isDialogVisible.value) {
        // Each drag sends a new Interval through onChange; the thumbs move only once the caller
        // passes the updated interval back.
        Dialog1(
            onDismiss = { isDialogVisible.value = false },
            title = stringResource(id = title),
            content = {
                Text(text = stringResource(id = label))
                RangeSlider(
                    value = interval.a..interval.b,
                    onValueChange = { onChange(Interval(it.start, it.endInclusive)) },
                )
                TextButton(onClick = { isDialogVisible.value = false }) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        )
    }
}
