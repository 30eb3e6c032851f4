package com.pelrafen.an4.utils.network

import com.pelrafen.an4.db.DBTokenStorageCloud
import com.pelrafen.an4.db.DBTokenStorageDirect
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.common.Client
import com.pelrafen.api.common.HttpCacheFactory
import com.pelrafen.api.common.IClientBuilder
import com.pelrafen.api.util.oauth2.AxxonNextAuthenticator
import com.pelrafen.model.Server
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class ClientProvider @Inject constructor(
    private val prefs: Prefs,
    private val clientBuilder: IClientBuilder,
    internal val db: RoomDB,
    private val httpCacheFactory: HttpCacheFactory,
    private val cloudClient: IAxxonCloudClient
) {
    fun get(serverId: Long): Flow<Client> {
        // -1 selects the server id stored in prefs.
        val id = serverId.takeIf { it != -1L } ?: prefs.serverId
        // Emissions are skipped while the row is absent. Each later row emission rebuilds the
        // client, in order.
        return db.servers().get(id).filterNotNull().flatMapConcat { entity ->
            val server = Server.createLocal(entity.id, entity.url, entity.name).apply {
                // An empty stored version keeps whatever version createLocal set.
                if (entity.version.isNotEmpty())
                    version = entity.version
            }
            if (server.isCloud) {
                val cloudTokenStorage =
                    DBTokenStorageCloud(db.accounts(), entity.cloudAccountId)

                // This overwrites the token storage of the shared cloudClient, so the latest cloud
                // server requested wins.
                cloudClient.tokenStorage = cloudTokenStorage

                // clientBuilder is shared and mutated, so these settings carry into the connect
                // call below.
                clientBuilder.apply {
                    withTokenStorage(cloudTokenStorage)
                    withAuthentificator(cloudClient.authenticator)
                    withDomainUpdatingInterceptor(
                        DomainsUpdatingInterceptor(
                            clientBuilder,
                            cloudClient,
                            db,
                            entity
                        )
                    )
                }
            } else {
                if (prefs.useTokenAuthForDirectConnection && server.canUseTokenAuth()) {
                    val directTokenStorage =
                        DBTokenStorageDirect(db.servers(), entity.id)
                    // get(id) is a cold Flow for the same server; nothing in it runs until it is
                    // collected.
                    val authenticator = AxxonNextAuthenticator(
                        get(id),
                        directTokenStorage
                    )
                    clientBuilder.apply {
                        withTokenStorage(directTokenStorage)
                        withAuthentificator(authenticator)
                    }
                }
            }

            // Each connected client writes its reported version back, and its name unless that is
            // empty.
            clientBuilder.connect(server).onEach { client ->
                val version = client.server.version
                val name = client.server.name.takeIf { it.isNotEmpty() } ?: entity.name
                val updatedEntity = entity.copy(name = name, version = version)
                db.servers().put(updatedEntity)
            }
        }.flowOn(Dispatchers.IO)
    }

    fun getLast() = get(prefs.serverId)

    /**
     * Evicts cached HTTP responses for this server and makes the builder forget its client.
     */
    fun drop(id: Long) {
        httpCacheFactory.build(id).evictAll()
        clientBuilder.forget(id)
    }
}
