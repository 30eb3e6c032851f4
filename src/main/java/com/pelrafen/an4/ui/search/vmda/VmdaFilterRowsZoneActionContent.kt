/*
 * Offers a choice of zone action for the search request and shows the label matching the request's
 * current action. The key of a picked option is written to model.zoneAction, or null on reset.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.DirectionsRun
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterDialogList
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody

internal class VmdaFilterRowsZoneActionContent(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel
) {

    @Composable
    operator fun invoke(animatedVisibility: AnimatedVisibilityScope) {
        val existText = stringResource(id = R.string.vmda_exist)
        // Keys are the request's action values, values their display labels
        val options = sortedMapOf(
            "" to existText,
            "enter" to stringResource(id = R.string.vmda_enter),
            "exit" to stringResource(id = R.string.vmda_exit),
        )
        // A null action becomes the empty key and shows the exist label; a value that is not a key
        // also falls back to that label.
        val actionText = options[
            requestState.queryProperties?.action.orEmpty()
        ] ?: stringResource(id = R.string.vmda_exist)
        // Labels and keys come from one sorted map, ordered "", "enter", "exit". Picking index 2
        // stores "exit" and index 0 stores the empty key, unlike reset, which stores null.
        FilterDialogList(
            image = Iconz.DirectionsRun,
            titleId = R.string.vmda_actions,
            currentValue = actionText,
            values = options.values.toList(),
            onSelect = { model.zoneAction = options.keys.toList()[it] },
            withResetButton = true,
            onReset = { model.zoneAction = null }
        )
    }
}
