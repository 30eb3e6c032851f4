/*
 * Applies each loaded list of floor plans to the PlanModel state. It picks the plan and floor
 * holding the target point, publishes the plans and loading status, selects that floor, then
 * refreshes object states.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.model.intellect.map.Plan
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class PlanFloorsCollector(
    private val model: PlanModel,
    private val targetId: String,
) : FlowCollector<List<Plan>> {

    override suspend fun emit(value: List<Plan>) {
        Timber.i("floor plans loaded: ${value.size}")
        // Takes the first plan with a point whose id is targetId, else the first plan. With the
        // target on plan 2, plan 2 is chosen; with no match, plan 1; an empty list gives null.
        val initial = value.firstOrNull { plan ->
            plan.layers.any { floor -> floor.points.any { point -> point.id == targetId } }
        } ?: value.firstOrNull()
        val targetFloor = initial?.layers?.firstOrNull { floor ->
            floor.points.any { it.id == targetId }
        } ?: initial?.layers?.firstOrNull()
        initial?.let {
            // If the state is still null, the safe call leaves it null.
            model._state.value = model.state.value?.copy(
                currentPlan = it,
                floors = it.layers
            )
        }
        // An empty list gives Loading.Empty and leaves currentPlan and floors untouched.
        model._state.value = model.state.value?.copy(
            loading = if (value.isNotEmpty()) Loading.Success() else Loading.Empty,
            targetId = targetId,
            plans = value
        )
        // By now the state already holds the new plan, floors and targetId.
        targetFloor?.let { model.onFloorChosen(it) }
        if (value.isNotEmpty()) {
            model.refreshObjectStates(true)
        }
    }
}
