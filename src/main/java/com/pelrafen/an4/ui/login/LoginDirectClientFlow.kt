/*
 * Wraps a server flow so that collecting it yields clients, with each server handed to
 * LoginDirectClientCollector to build.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.api.common.Client
import com.pelrafen.model.Server

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginDirectClientFlow(
    private val source: Flow<Server>,
    private val model: LoginModel,
) : Flow<Client> {

    override suspend fun collect(collector: FlowCollector<Client>) =
        source.collect(LoginDirectClientCollector(collector, model))

}
