/*
 * Stores a loaded status for one id, marks loading as successful, and then redraws the items of
 * the current floor if a floor is set.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.utils.ui.Loading
import timber.log.Timber

internal class PlanModelRefreshObjectStateUpdate(
    private val id: String,
    private val model: PlanModel
) {
    suspend operator fun invoke(s: String) {
        Timber.i("status loaded: $id - $s")

        // Builds a new map from the current states, or starts an empty one if there are none, so
        // the state copy does not share the old map.
        val states = (model.state.value?.states ?: mutableMapOf()).toMutableMap()
        states.apply { this[id] = s }

        model._state.value = model.state.value?.copy(
            loading = Loading.Success(),
            states = states
        )

        if (model.state.value?.currentFloor != null) model.showMapItems(
            model.state.value?.currentFloor ?: null
        )
    }
}
