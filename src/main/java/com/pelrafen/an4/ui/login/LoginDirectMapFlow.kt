/*
 * Maps a Flow of connected Clients to saved connection ids: collecting it collects the source
 * through LoginDirectMapCollector, which finds or stores each Client's connection.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.api.common.Client
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginDirectMapFlow(
    private val source: Flow<Client>,
    private val model: LoginModel,
    private val isDemo: Boolean,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(
            LoginDirectMapCollector(
                collector = collector,
                model = model,
                isDemo = isDemo,
            ),
        )
    }
}
