/*
 * Maps each emitted ObjectActions to the action list for the stored id, forwarding an empty list
 * when getActions returns none; a null value throws NullPointerException.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi.ObjectActions
import com.pelrafen.model.intellect.IntellectAction
import kotlinx.coroutines.flow.FlowCollector

class ActionsCollector(
    private val downstream: FlowCollector<List<IntellectAction>>,
    private val id: String
) : FlowCollector<ObjectActions?> {
    override suspend fun emit(value: ObjectActions?) {
        downstream.emit(
            value!!.getActions(id).orEmpty()
        )
    }
}
