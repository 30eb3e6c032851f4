/*
 * Shows a numeric filter value with buttons that step it by −30, −5, −1, +1, +5 or +30. The class
 * implements the composable (ColumnScope) -> Unit function type, so an instance can be passed
 * wherever column content is expected. A surface holds the formatted label, a row holds the six
 * step buttons, and the dialog buttons below offer cancel, which hides the dialog through
 * showDialog. Each step reports the new total through onChange.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.Forward30
import androidx.compose.material.icons.rounded.Forward5
import androidx.compose.material.icons.rounded.RemoveCircle
import androidx.compose.material.icons.rounded.Replay30
import androidx.compose.material.icons.rounded.Replay5
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.DialogButtons

class FilterCountContent(
    private val formattedValue: String,
    private val onChange: (Int) -> Unit,
    private val value: Int,
    private val showDialog: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(
        scope: ColumnScope
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            shadowElevation = 0.dp,
        ) {
            FilterCountLabel(
                formattedValue = formattedValue,
            ).Content()
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            val context = Iconz
            // Each pair joins a signed step to its icon, with backward icons for negative steps.
            val items = listOf(
                Pair(-30, context.Replay30),
                Pair(-5, context.Replay5),
                Pair(-1, context.RemoveCircle),
                Pair(1, context.AddCircle),
                Pair(5, context.Forward5),
                Pair(30, context.Forward30),
            )
            items.forEach { pair ->

                IconButton(onClick = { onChange(pair.first + value) }) {
                    FilterCountIconContent(pair = pair).Content()
                }

            }

        }

        DialogButtons(
            onCancel = { dismissDialog(showDialog) },
        )
    }

    companion object {

        /**
         * Dismissal works only by clearing the shared flag that the caller owns.
         */
        private fun dismissDialog(showDialog: MutableState<Boolean>) {
            showDialog.value = false
        }

    }

}
