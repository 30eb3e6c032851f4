/*
 * Wraps a Client flow so that collecting it yields one DetectorsSource per client. Each collect
 * call collects the upstream flow again.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DetectorsSourceFlow(private val flow: Flow<Client>,
                          private val model: DetectorsModel) : Flow<DetectorsSource> {

    override suspend fun collect(collector: FlowCollector<DetectorsSource>) {

        flow.collect(DetectorsSourceCollector(collector, model))
    }
}
