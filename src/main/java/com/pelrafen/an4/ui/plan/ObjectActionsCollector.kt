/*
 * Forwards, for each Client, the result of actions().objectActions(), which may be null; null
 * results are passed on, not dropped.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi.ObjectActions
import kotlinx.coroutines.flow.FlowCollector

class ObjectActionsCollector(
    private val downstream: FlowCollector<ObjectActions?>
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        val actions = value.actions()
        downstream.emit(
            actions.objectActions()
        )
    }
}
