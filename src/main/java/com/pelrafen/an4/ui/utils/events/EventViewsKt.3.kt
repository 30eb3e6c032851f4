package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.ui.Dialog1

// Event filter composables for colour, count and list values: each keeps its dialog open state,
// shows a filter row and opens a selection dialog when the row is tapped.
@Composable
fun FilterColors(
    image: ImageVector,
    @StringRes titleId: Int,
    currentValue: VmdaSearchRequestBody.ObjectProperties.Color?,
    onSubmit: (VmdaSearchRequestBody.ObjectProperties.Color) -> Unit,
    onReset: (() -> Unit)? = remember { {} },
    withResetButton: Boolean = false,
) {
    // The dialog is composed only while this is true; dismissing it or picking an entry resets it.
    var isVisible by remember { mutableStateOf(false) }
    FilterRowBase(
        image,
        titleId,
        onClick = { isVisible = true },
        withResetButton = withResetButton,
        onReset = onReset,
        content = {
            Item(currentValue)
        }
    )
    if (isVisible) {
        Dialog1(
            { isVisible = false },
            stringResource(id = titleId),
        ) {
            // Picking the colour already in use only closes the dialog; onSubmit fires only when
            // the choice differs from currentValue.
            com.pelrafen.an4.ui.Dialog(
                items = VmdaSearchRequestBody.ObjectProperties.Color.values().run { asList() },
                selectedItem = currentValue,
                label = { stringResource(id = it.toStringResource()) },
                onItemSelected = { index, item ->
                    isVisible = false
                    if (item != currentValue) onSubmit.invoke(item)
                },
            )
        }
    }
}

@Composable
fun FilterCount(
    image: ImageVector,
    @StringRes titleId: Int,
    currentValue: Int,
    formatter: (Int) -> String,
    onChange: (Int) -> Unit,
    withResetButton: Boolean = false,
    onReset: (() -> Unit)? = remember { {} },
) {
    var isVisible by remember { mutableStateOf(false) }
    // Formatted once per composition and reused as the current entry's label in the dialog.
    val valueFormatted = formatter(currentValue)
    FilterRowBase(
        image,
        titleId,
        valueFormatted,
        onClick = { isVisible = true },
        withResetButton = withResetButton,
        onReset = onReset,
    )
    if (isVisible) {
        Dialog1(
            { isVisible = false },
            stringResource(id = titleId),
        ) {
            // Only the entry equal to currentValue shows the formatter's text; every other entry
            // shows the plain number. onChange fires on every pick, even when the same value is
            // chosen again.
            com.pelrafen.an4.ui.Dialog(
                Integer.MAX_VALUE,
                selectedItem = currentValue,
                label = { if (it == currentValue) valueFormatted else it.toString() },
                onItemSelected = { index, item ->
                    isVisible = false
                    onChange(item)
                },
            )
        }
    }
}

@Composable
fun FilterDialogList(
    image: ImageVector,
    @StringRes titleId: Int,
    currentValue: String,
    values: List<String>,
    onSelect: (Int) -> Unit,
    enabled: Boolean = true,
    withResetButton: Boolean = false,
    onReset: (() -> Unit)? = remember { {} },
) {
    var isVisible by remember { mutableStateOf(false) }
    // With an empty list, the row shows the no_values text instead of currentValue.
    val finalCurrentValue =
        if (values.isNotEmpty()) currentValue else stringResource(R.string.no_values)
    // Selecting only makes sense when there is more than one value to choose from
    val finalEnabled = enabled && values.size > 1
    FilterRowBase(
        image,
        titleId,
        finalCurrentValue,
        finalEnabled,
        { isVisible = true },
        withResetButton,
        onReset
    )
    if (isVisible) {
        Dialog1(
            { isVisible = false },
            stringResource(id = titleId),
        ) {
            // onSelect gets the position within values, not the string, so callers must index the
            // same list they passed in. No item is marked as selected here.
            com.pelrafen.an4.ui.Dialog(
                items = values,
                label = { it },
                onItemSelected = { index, _ ->
                    isVisible = false
                    onSelect.invoke(index)
                },
            )
        }
    }
}
