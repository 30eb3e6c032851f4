package com.pelrafen.an4.ui.login

import com.pelrafen.an3.api.common.Product
import kotlinx.coroutines.flow.FlowCollector

internal class LoginSearchCollector(
    private val collector: FlowCollector<Login>,
) : FlowCollector<Product> {
    /**
     * Each found Product becomes one Login carrying only its version (as the name) and url.
     */
    override suspend fun emit(value: Product) {
        collector.emit(
            Login(
                name = value.version,
                url = value.url,
            ),
        )
    }
}
