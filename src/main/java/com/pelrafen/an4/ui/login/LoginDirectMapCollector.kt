/*
 * Resolves each connected Client to the id of a saved direct connection and emits that id
 * downstream. A saved entry with a matching url is reused; otherwise analytics are sent, feature
 * settings are initialised and a new entry is stored, so these side effects happen only for
 * first-time connections.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.utils.nameOrHost
import com.pelrafen.api.common.Client
import com.pelrafen.model.Server
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

internal class LoginDirectMapCollector(
    private val collector: FlowCollector<Long>,
    private val model: LoginModel,
    private val isDemo: Boolean,
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        val server = value.server
        Timber.i("direct connection success: ${server.nameOrHost()}, ${server.version}")
        // a saved direct connection matches when the urls are equal without password and fragment
        val k = model.db.servers().getDirects()
            .firstOrNull { entity ->
                entity.url.toHttpUrlOrNull()?.newBuilder()
                    ?.password("")?.fragment(null)?.build() == server.url?.newBuilder()
                    ?.password("")?.fragment(null)?.build()
            }?.id ?: run {
            // Outside demo mode the new id is one past the largest saved direct id, or 1 when none
            // exist, e.g. saved ids 3 and 7 give 8.
            val index = if (isDemo) {
                Server.createDemo(server.url.toString()).id
            } else {
                model.db.servers().getDirects().maxOfOrNull { it.id } ?: 0L
            } + 1

            val connection = ConnectionEntity(
                id = index,
                name = server.name,
                url = server.url.toString(),
                origin = Server.Origin.LOCAL,
                version = server.version,
            )

            model.analytics.connection(
                source = value.server.origin.name,
                kind = value.server.kind.name,
                version = value.server.version,
                camerasCount = value.configuration().cameras().count(),
                hasPTZ = value.configuration().cameras().any {
                    value.telemetry()
                        .hasTelemetry(it.id)
                },
                cameraNames = value.configuration().cameras().map { it.id }.toTypedArray(),
            )

            model.features.initNewServerSettings(server = server)

            // Stored last; the result of put, converted to Long, is the id emitted.
            model.db.servers()
                .put(connection)
                .toLong()
        }
        // Reached both for a reused connection and for a newly stored one.
        collector.emit(k)
    }
}
