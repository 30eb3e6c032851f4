/*
 * Puts the login state's trimmed user and password into each url and forwards a local server built
 * from the result.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.model.Server

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.HttpUrl

internal class LoginDirectUrlCollector<T>(
    private val downstream: FlowCollector<Server>,
    private val model: LoginModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val url = (value as HttpUrl)
            .newBuilder()
            .username(model.state.value?.user?.trim() ?: "")
            .password(model.state.value?.pasw?.trim() ?: "")
            .build()

        val server = Server.createLocal(-1L, "$url")
        downstream.emit(server)
    }
}
