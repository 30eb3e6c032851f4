/*
 * Flow that passes the source through LimitReachedCollector, so only true values get through while
 * the info preference is on.
 */
package com.pelrafen.an4.ui.multicam

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LimitReachedFilter constructor(
    private val source: Flow<Boolean>,
    private val model: MulticamModel
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LimitReachedCollector(collector, model))
    }
}
