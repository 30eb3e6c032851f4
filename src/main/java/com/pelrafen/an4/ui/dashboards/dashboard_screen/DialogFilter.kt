/*
 * Renders a modal dialog for building one dashboard filter: pick a field, then a comparison
 * operation allowed for that field's type, then enter or pick a value. DialogFilter wraps a
 * fixed-width Surface in a Dialog and passes everything to DialogFilterContent. The content reads
 * the current operation, values and choices from DashboardState and reports each choice back
 * through callbacks. The only things it keeps locally are the selected field and the typed text,
 * both held in remembered state. getOperationsForType maps a field type to operation keys, which
 * are shown as labels through operationTranslations.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.DropDownChip
import com.pelrafen.an4.ui.dashboards.common.DropDownList
import com.pelrafen.an4.ui.dashboards.common.DropDownListHeaders
import com.pelrafen.an4.ui.dashboards.common.ListItem
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.utils.ui.Chip
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow

@Composable
fun DialogFilter(
    state: DashboardState,
    onFieldChosen: (Translation) -> Unit,
    onOperationChosen: (String) -> Unit,
    onValueSet: (String) -> Unit,
    onValueAdd: (String) -> Unit,
    onValueRemoved: (String) -> Unit,
    onDismiss: () -> Unit,
    onResult: () -> Unit
) {
    // The selected field starts as a fresh Translation() rather than anything read from state, so
    // reopening the dialog does not preselect a field; remember keeps it only while this dialog
    // stays in composition.
    val selectedField = remember { mutableStateOf<Translation>(Translation()) }
    // usePlatformDefaultWidth is turned off so the Surface's requiredWidth, not the platform
    // dialog width, decides how wide the dialog is.
    Dialog(
        onDismissRequest = { onDismiss() },
        DialogProperties(
            usePlatformDefaultWidth = false
        )

    ) {
        Surface(
            modifier = Modifier
                .requiredWidth(Size.h3)
                .padding(horizontal = Margin.spacing)
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.medium
        ) {
            // Arguments are positional and selectedField sits before onValueAdd here, unlike in
            // DialogFilter's own parameter list, so reordering either signature must be matched
            // here.
            DialogFilterContent(
                state,
                onFieldChosen,
                onOperationChosen,
                onValueSet,
                selectedField,
                onValueAdd,
                onValueRemoved,
                onDismiss,
                onResult
            )
        }
    }
}

@Composable
private fun DialogFilterContent(
    state: DashboardState,
    onFieldChosen: (Translation) -> Unit,
    onOperationChosen: (String) -> Unit,
    onValueSet: (String) -> Unit,
    selectedField: MutableState<Translation>,
    onValueAdd: (String) -> Unit,
    onValueRemoved: (String) -> Unit,
    onDismiss: () -> Unit,
    onResult: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Margin.s),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(Margin.spacing)
            .wrapContentHeight()
    ) {

        Text(
            text = stringResource(
                id = R.string.filters
            ),
            modifier = Modifier.padding(vertical = Margin.m),
            style = MaterialTheme.typography.headlineSmall
        )

        // The mapping keeps the order of filterFieldsToChoose, which lets the index passed to the
        // callback below look up the same entry directly.
        val fieldsToChoose = state.filterFieldsToChoose.map {
            ListItem(
                it.translation,
                it.valuesSount,
                it.isHeader
            )
        }

        DropDownListHeaders(
            title = stringResource(
                id = R.string.Field
            ),
            text = selectedField.value.translation,
            items = fieldsToChoose
        ) { index ->
            selectedField.value = state.filterFieldsToChoose[index]
            // The field is stored locally first, so the operation list and value editor below
            // recompose for its type, and then the full Translation is reported to the caller.
            onFieldChosen(selectedField.value)

        }

        // A type outside the four handled by getOperationsForType yields an empty list, which
        // hides the operation dropdown below.
        val operationKeys =
            getOperationsForType(selectedField.value.descriptor.type)

        // Labels keep the order of the keys so a picked index maps back to its key; for a "number"
        // field, picking index 2 sends "gte".
        val operations = operationKeys.map {
            stringResource(
                id = operationTranslations[it] ?: R.string.unknown_operation
            )
        }

        if (operationKeys.isNotEmpty()) {
            // The shown text is the label for state.filterOp, falling back to the generic
            // operation label when filterOp has no entry in operationTranslations.
            DropDownList(
                title = stringResource(
                    id = R.string.operation
                ),
                text = stringResource(
                    id = operationTranslations[state.filterOp] ?: R.string.operation
                ),
                items = operations
            ) { index ->
                onOperationChosen(operationKeys[index])
            }
        }

        // Only these four types get a value editor; any other type shows none.
        when (selectedField.value.descriptor.type) {
            "string", "number" -> {

                // The typed text starts empty and is not read from state.filterValue; every
                // keystroke is sent raw through onValueSet, with no parsing even for numbers.
                val textValue = remember { mutableStateOf("") }

                TextField(
                    value = textValue.value,
                    onValueChange = {
                        textValue.value = it
                        onValueSet(it)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    label = {
                        Text(
                            stringResource(R.string.value)
                        )
                    },
                    maxLines = 1
                )

            }
            "set", "dictionary" -> {

                // Labels come from the map's values, while the callbacks below send the key at the
                // same index from keys; both follow the map's iteration order.
                val transItems = state.filterValuesToChoose.values.toList()

                // When isOperationWithList accepts the current operation, the value is a list
                // edited as chips; otherwise a single value is picked from a dropdown.
                if (isOperationWithList(state.filterOp)) {

                    FlowRow(
                        mainAxisSpacing = Margin.s,
                        crossAxisAlignment = FlowCrossAxisAlignment.End,
                        crossAxisSpacing = Margin.s
                    ) {

                        // Each current value becomes a chip whose trailing click removes that
                        // value; a null filterValue shows no chips.
                        state.filterValue?.forEach { item ->

                            Chip(
                                onTrailingClick = {
                                    onValueRemoved(item)
                                },
                                value = item,
                                trailingIcon = { Iconz.Close }
                            )

                        }

                        // Choosing an entry adds its key: with {"a" to "Alpha", "b" to "Beta"},
                        // choosing Beta at index 1 sends "b".
                        DropDownChip(
                            items = transItems,
                            icon = Iconz.Add,
                            onClick = { index ->
                                onValueAdd(state.filterValuesToChoose.keys.toList()[index])
                            }
                        )

                    }

                } else {

                    // Without a value the title reads no_values and no text is shown; otherwise
                    // the current values appear joined with ", ", such as "a, b".
                    DropDownList(
                        if (state.filterValue == null)
                            stringResource(
                                id = R.string.no_values
                            )
                        else
                            stringResource(
                                id = R.string.value
                            ),
                        if (state.filterValue == null)
                            null
                        else
                            state.filterValue?.joinToString(", ")
                                .toString(),
                        items = transItems
                    ) { index ->
                        onValueSet(state.filterValuesToChoose.keys.toList()[index])
                    }

                }

            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {

            TextButton(
                content = {
                    Text(
                        stringResource(R.string.Cancel)
                    )
                },
                onClick = { onDismiss() }
            )

            // Apply only calls onResult and passes no filter, so the caller builds the result from
            // its own state; neither button closes the dialog itself.
            TextButton(
                content = {
                    Text(
                        stringResource(R.string.apply)
                    )
                },
                onClick = { onResult() }
            )

        }

    }

}

/**
 * Gives the operation keys a field type allows, in display order; "set" and "dictionary" share the
 * same four keys, and any other type gives an empty list.
 */
internal fun getOperationsForType(type: String): List<String> =
    when (type) {

        "number" ->
            listOf(
                "gt",
                "lt",
                "gte",
                "lte",
                "eq",
                "neq"
            )

        "string" ->
            listOf(
                "eq",
                "contains",
                "notcontains"
            )

        "set" ->
            listOf(
                "eq",
                "neq",
                "in",
                "nin"
            )

        "dictionary" ->
            listOf(
                "eq",
                "neq",
                "in",
                "nin"
            )

        else -> listOf()

    }
