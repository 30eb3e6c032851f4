/*
 * Binds a Plan to a callback, giving a no-argument handler that reports it.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.model.intellect.map.Plan

private class PlanChoice(
    private val onPlanChosen: (Plan) -> Unit,
    private val plan: Plan
) : () -> Unit {

    override fun invoke() {
        onPlanChosen(plan)
    }
}
