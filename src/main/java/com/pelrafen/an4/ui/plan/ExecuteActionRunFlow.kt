/*
 * Turns a flow of ObjectActions into a flow of Booleans, one per upstream value, each reporting
 * whether running the macro action on the model's object succeeded. After the map and filter
 * flows, this completes the chain from a Client flow to execution results.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.MacroAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteActionRunFlow(
    private val flow: Flow<ClientApi.ObjectActions>,
    private val model: PlanModel,
    private val action: MacroAction,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            ExecuteActionRunCollector(
                collector = collector,
                model = model,
                action = action,
            )
        )
    }
}
