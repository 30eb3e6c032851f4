/*
 * For each ObjectActions received, executes the given macro action on the plan model's object and
 * emits whether that call succeeded.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.MacroAction
import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteActionRunCollector(
    private val collector: FlowCollector<Boolean>,
    private val model: PlanModel,
    private val action: MacroAction,
) : FlowCollector<ClientApi.ObjectActions> {

    override suspend fun emit(value: ClientApi.ObjectActions) {
        // Comparing with true turns any result other than true, including null, into false, so
        // downstream gets a plain flag.
        collector.emit(
            value.executeAction(
                model.objectId,
                action.id()
            ) == true
        )
    }
}
