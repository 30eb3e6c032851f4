/*
 * Shows a date-time picker for a plate list's expiry, filled from state.expiresAt, and passes each
 * picked time in milliseconds to the model.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.plate.PlateListsModel
import com.pelrafen.utils.ui.theme.Margin

internal class PlateEditFieldContent(
    private val state: PlateListsState,
    private val model: PlateListsModel,
) {

    @Composable
    fun Content() {
        // The bound reference is typed as (Long) -> Unit so it fits the onTimeMillis parameter.
        val changeExpires: (Long) -> Unit = model::onExpiresChanged
        DateTimeIndicator(
            modifier = Modifier.padding(end = Margin.mx),
            prompt = stringResource(id = R.string.vmda_not_set),
            timeMillis = state.expiresAt,
            onTimeMillis = changeExpires
        )
    }
}
