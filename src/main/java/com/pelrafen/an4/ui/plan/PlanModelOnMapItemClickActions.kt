/*
 * Handles the actions loaded for a clicked map item: it either runs a lone macro at once or stores
 * the list in the model state for display.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.model.MacroAction
import com.pelrafen.model.intellect.IntellectAction
import com.pelrafen.utils.ui.Loading
import timber.log.Timber

internal class PlanModelOnMapItemClickActions(
    private val id: String,
    private val model: PlanModel
) {
    suspend operator fun invoke(list: List<IntellectAction>) {
        Timber.i("actions loaded: $list")

        when {
            // A "MACRO" id with exactly one action casts that action to MacroAction and executes
            // it; any other case stores the list, and a "CAM" id keeps showActions false.
            id.startsWith("MACRO") && list.size == 1 -> {
                val macroAction = list.first() as MacroAction
                model.executeAction(macroAction)
            }

            else -> model._state.value = model.state.value?.copy(
                showActions = !id.startsWith("CAM"),
                loading = Loading.Success(),
                actions = list
            )
        }
    }
}
