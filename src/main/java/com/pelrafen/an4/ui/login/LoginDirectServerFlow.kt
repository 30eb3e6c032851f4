/*
 * Wraps a url flow so that collecting it yields servers; chained with LoginDirectClientFlow, this
 * goes from url to server to client.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.model.Server

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import okhttp3.HttpUrl

internal class LoginDirectServerFlow(
    private val source: Flow<HttpUrl>,
    private val model: LoginModel,
) : Flow<Server> {

    override suspend fun collect(collector: FlowCollector<Server>) =
        source.collect(LoginDirectUrlCollector(collector, model))

}
