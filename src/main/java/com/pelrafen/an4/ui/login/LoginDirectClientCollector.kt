/*
 * Turns each server from the upstream flow into a checked client and sends it downstream. If
 * preferences enable token auth for direct connections and the server can use it, the model's
 * shared client builder first gets a database-backed token storage keyed by that server's id.
 * Either way, the same builder then builds and checks the client.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.an4.db.DBTokenStorageDirect
import com.pelrafen.api.common.Client
import com.pelrafen.model.Server

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class LoginDirectClientCollector<T>(
    private val downstream: FlowCollector<Client>,
    private val model: LoginModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a Server fails here with ClassCastException.
        val server = value as Server

        if (model.prefs.useTokenAuthForDirectConnection && server.canUseTokenAuth()) {
            val tokenStorageDirect = DBTokenStorageDirect(model.db.servers(), server.id)

            model.clientBuilder.withTokenStorage(tokenStorageDirect)
            Timber.i("fei clientBuilder set tokenStorageDirect and factory")

        } else {
            Timber.w("ignore set tokenStorageDirect and factory")
        }

        val client = model.clientBuilder.buildNcheck(server)
        downstream.emit(client)
    }
}
