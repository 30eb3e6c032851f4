/*
 * Renders the count filter row of a VMDA search. The shown value is read from the request body,
 * while edits and resets are written to the model, so the row reflects a change only once it is
 * rebuilt with a new request.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Grain
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterCount
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody

class VmdaFilterCountRow(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        with(model) {
            FilterCount(
                image = Iconz.Grain,
                titleId = R.string.vmda_count,
                currentValue = requestState.conditions?.count
                    ?: 1,
                formatter = this@VmdaFilterCountRow::formatCount,
                onChange = { model.onCountChanged(it) },
                withResetButton = true,
                onReset = { model.clearCount() }
            )
        }
    }

    private fun VmdaModel.clearCount() {
        count = null
    }

    private fun VmdaModel.onCountChanged(count: Int) {
        this.count = count
    }

    private fun formatCount(count: Int): String = count.toString()
}
