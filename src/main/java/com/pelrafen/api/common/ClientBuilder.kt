/*
 * Builds and verifies a Client for a Server, using connection settings collected through the
 * setter methods. connect keeps one shared Flow per server id in clientFlows, and that flow runs
 * buildNcheck on its first collection. buildNcheck calls connectOnce, which reads the server
 * version, picks a client type from the server kind and runs any auth step that is needed. A
 * REDIRECT ConnectionError restarts the whole check against the new URL. forget removes a cached
 * flow so that the next connect builds a fresh one.
 */
package com.pelrafen.api.common

import com.pelrafen.api.axxonnext.AxxonNextClient
import com.pelrafen.api.cloud.TokenStorage
import com.pelrafen.api.intellect.IntellectClient
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.api.util.persistentcookiejar.persistence.CookiePersistor
import com.pelrafen.model.Server
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.ServerVersion
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.util.Collections
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import retrofit2.HttpException

class ClientBuilder : IClientBuilder {
    private val logger = Logger.getLogger("ClientBuilder")
    private var tokenStorage: TokenStorage? = null
    private var useTokenAuthForDirectConnection: Boolean = false
    private var authenticator: Authenticator? = null
    private var cookiePersistor: CookiePersistor? = null
    private var httpCacheFactory: HttpCacheFactory? = null
    private var httpLoggingInteceptor: Interceptor? = null
    private var httpChuckInteceptor: Interceptor? = null
    private var domainsUpdatingInterceptor: Interceptor? = null
    private var showCamerasId: Boolean = false
    private var userAgent: String? = null
    /**
     * Sent with postDeviceId after every successful connect to a non-cloud server, and sent as it
     * stands if withDeviceId was never called.
     */
    private var deviceId: String = ""
    private var enableWebsocketLogging: Boolean = false

    override fun withTokenStorage(tokenStorage: TokenStorage): IClientBuilder {
        this.tokenStorage = tokenStorage
        return this
    }

    override fun withAuthentificator(authenticator: Authenticator): IClientBuilder {
        this.authenticator = authenticator
        return this
    }

    override fun useTokenAuthForDirectConnection(value: Boolean): IClientBuilder {
        useTokenAuthForDirectConnection = value
        return this
    }

    override fun withCookiePersistor(cp: CookiePersistor): IClientBuilder {
        this.cookiePersistor = cp
        return this
    }

    override fun withHttpLogginInteceptor(interceptor: Interceptor?): IClientBuilder {
        this.httpLoggingInteceptor = interceptor
        return this
    }

    override fun withHttpChuckInteceptor(interceptor: Interceptor?): IClientBuilder {
        this.httpChuckInteceptor = interceptor
        return this
    }

    override fun showCamerasId(value: Boolean): IClientBuilder {
        this.showCamerasId = value
        return this
    }

    override fun withHttpCache(httpCacheFactory: HttpCacheFactory?): IClientBuilder {
        this.httpCacheFactory = httpCacheFactory
        return this
    }

    /**
     * Returns Unit rather than the builder, so a setter chain cannot continue past this call.
     */
    override fun withDomainUpdatingInterceptor(interceptor: Interceptor) {
        this.domainsUpdatingInterceptor = interceptor
    }

    override fun withUserAgent(userAgent: String): IClientBuilder {
        this.userAgent = userAgent
        return this
    }

    override fun withDeviceId(deviceId: String): IClientBuilder {
        this.deviceId = deviceId
        return this
    }

    override fun enableWebsocketLogging(value: Boolean): IClientBuilder {
        enableWebsocketLogging = value
        return this
    }

    /**
     * Maps an HTTP 401 from any step of the check, including steps after a redirect, to
     * ConnectionError with reason AUTH. Other HTTP errors and ConnectionErrors reach the caller
     * unchanged.
     */
    override suspend fun buildNcheck(server: Server): Client {
        try {
            return connectOnce(server)
        } catch (e: retrofit2.HttpException) {
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED)
                throw ConnectionError(ConnectionError.Reason.AUTH)

            throw e
        }
    }

    /**
     * The redirected Server is built with createLocal and keeps the original id, so clientFlows
     * and tokenStorage still match it by the same key.
     */
    private fun applyRedirect(server: Server, urlToRedirect: String): Server {
        logger.info("redirect server to $urlToRedirect")
        val serviceUrl = urlToRedirect.toHttpUrl().newBuilder().build()
        return Server.createLocal(server.id, serviceUrl.toString())
    }

    private suspend fun connectOnce(server: Server): Client {
        // Every field is passed to the factory, and the three interceptors are added in the order
        // logging, chuck, domain updating. The factory is then shared by the version call and the
        // client that gets created.
        val factory = ApiServiceFactory()
            .withServer(server)
            .withUserAgent(userAgent)
            .withTokenStorage(tokenStorage)
            .withHttpInteceptor(httpLoggingInteceptor)
            .withHttpInteceptor(httpChuckInteceptor)
            .withHttpInteceptor(domainsUpdatingInterceptor)
            .withHttpCache(httpCacheFactory)
            .withCookiePersistor(cookiePersistor)
            .useTokenAuthForDirectConnection(useTokenAuthForDirectConnection)
            .enableWebsocketLogging(enableWebsocketLogging)

        try {
            val product = factory.createTextService(
                ClientApi.Product::class.java,
                authenticator
            )
            // The version endpoint is read as text because servers may answer either with JSON or
            // with a bare version string.
            val raw = product.version()
            var version = ""
            try {
                version = Gson().fromJson(raw, ServerVersion::class.java).version
            } catch (e: JsonSyntaxException) {
                // not JSON: the raw response is the version
                version = raw
            } catch (e: Exception) {
                // Any failure other than a JSON syntax error, for example a response that parses
                // but lacks the expected shape, becomes a ConnectionError and is handled by the
                // redirect check below.
                throw ConnectionError(e)
            }

            // Writes into the caller's Server object, so the version is visible to everything that
            // holds this server, and the error message for an unknown kind uses it.
            server.version = version
            logger.info("Create ${server.kind.name} client...")
            logger.info("\tversion=${server.version}")
            val client: Client =
                when (server.kind) {
                    ServerKind.Intellect -> {
                        IntellectClient(server, factory, showCamerasId)
                    }

                    ServerKind.AxxonNext -> {
                        AxxonNextClient(server, factory, showCamerasId, authenticator)
                    }

                    else -> {
                        throw ConnectException("Failed to connect to ${server.version}")
                    }
                }
            // Intellect clients authenticate here so that bad credentials make the check fail. If
            // token auth is enabled and the server allows it, auth runs a second time below.
            if (server.kind == ServerKind.Intellect) {
                logger.info("Check intellect client auth..")
                client.authentication().auth()
            }
            if (useTokenAuthForDirectConnection && client.server.canUseTokenAuth()) {
                try {
                    val token = client.authentication().auth()
                    // An empty token leaves tokenStorage untouched. Otherwise both the server id
                    // and the token are written to the shared storage.
                    if (token.isNotEmpty()) {
                        logger.warning("fei save token to tokenStorage $tokenStorage")
                        tokenStorage?.id = client.server.id
                        tokenStorage?.accessToken = token
                    }
                } catch (e: Exception) {
                    throw ConnectionError(e)
                }
            }
            logger.info("Connection test success: serverId=${server.id}. ${server.name}")
            return client

        } catch (e: ConnectionError) {
            if (e.reason == ConnectionError.Reason.REDIRECT)
                // A redirect goes back through buildNcheck, so the 401 mapping applies to the new
                // address and a further redirect is followed in the same way.
                return buildNcheck(applyRedirect(server, e.data ?: ""))
            else {
                logger.info("Connection test failed ${server.id} ${server.name}, reason ${e.reason}")
                throw e
            }
        }
    }

    /**
     * Maps a server id to the mapped flow that callers receive. Entries are removed by forget or
     * by a failed connection attempt.
     */
    private val clientFlows = Collections.synchronizedMap(mutableMapOf<Long, Flow<Client>>())

    override suspend fun connect(server: Server): Flow<Client> {
        // One flow per server id. Repeated calls share the same connection attempt and client.
        // Callers connect from several threads at once: the check and the put below are one step.
        synchronized(clientFlows) {
            val existingFlow = clientFlows[server.id]
            if (existingFlow != null) {
                return existingFlow
            }

            logger.info("Clients pool: Create new client ${server.id}: ${server.name}")

            // The catch block needs the final flow for an identity check before that flow exists.
            // Because sharing starts lazily, catch cannot run until someone collects, which
            // happens after the assignment.
            lateinit var resultFlow: Flow<Client>
            val coldFlow = flow<ConnectionResult> {
                val client = buildNcheck(server)
                client.connect()
                if (!server.isCloud) {
                    client.configuration().postDeviceId(deviceId)
                }
                logger.info("client connected: ${server.id}: ${client.server.name}, version: ${server.version}")
                emit(ConnectionResult.Success(client))
            }.catch { e ->
                synchronized(clientFlows) {
                    // The entry is removed only if it is still this flow, so a newer flow created
                    // after forget and a reconnect stays in place.
                    if (clientFlows[server.id] === resultFlow) clientFlows.remove(server.id)
                }
                // The failure becomes a value, so the shared flow replays it instead of ending
                // every collector with its own exception.
                emit(ConnectionResult.Error(e))
            }

            // Lazily starts a single connection attempt at the first collector, in its own IO
            // scope rather than the caller's. The unlimited replay hands the same client or error
            // to every later collector.
            val sharedFlow = coldFlow.shareIn(
                scope = CoroutineScope(Dispatchers.IO),
                started = SharingStarted.Lazily,
                replay = Int.MAX_VALUE
            )

            // A replayed Error is rethrown to each collector separately. Because the failed flow
            // has already left the map, the next connect call starts a new attempt.
            resultFlow = sharedFlow.map { result ->
                when (result) {
                    is ConnectionResult.Success -> result.client
                    is ConnectionResult.Error -> throw result.throwable
                }
            }

            clientFlows[server.id] = resultFlow
            return resultFlow
        }
    }

    /**
     * Collectors that already hold the old flow keep its client. Only later connect calls build a
     * new one.
     */
    override fun forget(serverId: Long) {
        logger.warning("Forget server id=$serverId")
        clientFlows.remove(serverId)
    }

    /**
     * Carries either the connected client or the failure through the shared flow, so that both
     * outcomes can be replayed.
     */
    sealed class ConnectionResult {
        class Success(val client: Client) : ConnectionResult()
        class Error(val throwable: Throwable) : ConnectionResult()
    }
}
