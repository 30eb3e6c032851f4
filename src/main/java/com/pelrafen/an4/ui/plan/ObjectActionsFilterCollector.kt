/*
 * Forwards only non-null ObjectActions and silently drops nulls, so downstream never receives null
 * despite its nullable type.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.ClientApi.ObjectActions
import kotlinx.coroutines.flow.FlowCollector

class ObjectActionsFilterCollector(
    private val downstream: FlowCollector<ObjectActions?>
) : FlowCollector<ObjectActions?> {
    override suspend fun emit(value: ObjectActions?) {
        if (value != null){
            downstream.emit(
                value
            )
        }
    }
}
