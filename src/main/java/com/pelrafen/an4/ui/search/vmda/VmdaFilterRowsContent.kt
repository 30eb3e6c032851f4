/*
 * Renders the VMDA field-picker dialog body: one clickable row per available field, sorted by
 * localized label, then the dialog buttons. Picking a row asks the model to show that field and
 * closes the dialog by setting the shared flag to false; cancel only closes it.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.ListItemPro

class VmdaFilterRowsContent(
    private val vmdaState: VmdaViewState,
    private val model: VmdaModel,
    private val showDialog: MutableState<Boolean>
) {

    @Composable
    operator fun ColumnScope.invoke() {
        val map = mapOf(
            VmdaViewState.QueryField.CATEGORIES to stringResource(R.string.vmda_categories),
            VmdaViewState.QueryField.COLOR to stringResource(R.string.vmda_color),
            VmdaViewState.QueryField.SIZES to stringResource(R.string.vmda_size),
            VmdaViewState.QueryField.DIRECTIONS to stringResource(R.string.vmda_directions),
            VmdaViewState.QueryField.ACTIONS to stringResource(R.string.vmda_actions),
            VmdaViewState.QueryField.VELOCITY to stringResource(R.string.vmda_velocity),
            VmdaViewState.QueryField.DURATION to stringResource(R.string.vmda_duration),
            VmdaViewState.QueryField.COUNT to stringResource(R.string.vmda_count)
        )
        // Sorting is by the localized label, so row order follows the current language; a field
        // missing from the map has a null key, which sortedBy places first.
        vmdaState.availableFields.sortedBy {
            map[it]
        }.forEach {
            // A field with no label still gets a row, titled with a dash.
            val value = map[it] ?: "-"
            ListItemPro(
                title = value,
                onClick = {
                    model.setFieldVisible(it)
                    closeDialog(showDialog)
                }
            )
        }
        DialogButtons(
            onCancel = {
                closeDialog(showDialog)
            }
        )
    }

    private fun closeDialog(state: MutableState<Boolean>) {
        state.value = false
    }
}
