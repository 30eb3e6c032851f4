package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.FlowCollector

internal class VersionFilterCollector(
    private val downstream: FlowCollector<Client>,
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        if (value.server.isVersionGreaterOrEqualTo("4.6.3.0")) {
            downstream.emit(value)
        }
    }
}
