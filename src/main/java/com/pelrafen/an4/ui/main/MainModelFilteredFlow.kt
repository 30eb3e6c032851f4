/*
 * Wraps a flow so that each collection routes its values through a MainModelFilterCollector bound
 * to the model.
 */
package com.pelrafen.an4.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainModelFilteredFlow(
    private val thisUnsafeTransform: Flow<Any?>,
    private val model: MainModel,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // A new collector is built on each collect call, wrapping that call's downstream.
        return thisUnsafeTransform.collect(MainModelFilterCollector(
            downstream = collector,
            model = model,
        ))
    }
}
