/*
 * Maps a Flow of discovered Products to Logins by collecting the source through
 * LoginSearchCollector; nothing runs until this Flow is collected.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.an3.api.common.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginSearchFlow(
    private val source: Flow<Product>,
) : Flow<Login> {
    override suspend fun collect(collector: FlowCollector<Login>) {
        source.collect(
            LoginSearchCollector(
                collector = collector,
            ),
        )
    }
}
