/*
 * Keeps a reconnecting WebSocket channel that sends objects as JSON text frames and passes the
 * bytes of each incoming frame to a subclass. connection() returns a cold flow: it opens the
 * socket, emits once when connected, sends the items queued while offline, then reads frames until
 * the link fails. retryWhen reconnects after a growing delay and puts the last sent item back in
 * the queue. send() writes straight to the socket when the session is active and queues otherwise,
 * so the session, queue and lastData are shared between send() and the flow. When the flow
 * completes, close() clears all three.
 */
package com.pelrafen.api.util.websockets

import com.pelrafen.api.common.ClientApi

import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.headers
import io.ktor.http.HttpHeaders
import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readBytes
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.isActive
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

abstract class WSChannelBase(
    private val url: HttpUrl,
    private val path: String,
    val mediaUrl: ClientApi.MediaUrl,
    val authHeader: String,
) : Channel {
    /**
     * The most recent item written to an active session; each retry moves it back into the queue
     * so it is sent again after reconnecting.
     */
    private var lastData: Any? = null
    private var session: DefaultWebSocketSession? = null
    internal val log = Logger.getLogger(this::class.java.simpleName)
    private val client = HttpClient(OkHttp) {
        install(Logging) {
            logger = object : io.ktor.client.plugins.logging.Logger {
                override fun log(message: String) {
                    log.info(message)
                }
            }
            level = LogLevel.INFO
        }
        install(WebSockets) {
        }
        engine {
            preconfigured = OkHttpClient.Builder()
                .pingInterval(60L, TimeUnit.SECONDS)
                .build()
        }
    }
    /**
     * Items sent while no session was active, kept in order until the next connection sends them.
     */
    private val queue = mutableListOf<Any>()

    /** Handles one frame received from the server. */
    abstract suspend fun received(bytes: ByteArray)

    override fun connection(): Flow<Unit> {
        val urlString = mediaUrl.wsChannel(path)
        return flow {
            log.fine("Connect to.. $urlString, authHeader=${mediaUrl}")
            client.webSocket(
                urlString = urlString,
                request = {
                    if (authHeader.isNotEmpty()) {
                        headers {
                            append(HttpHeaders.Authorization, authHeader)
                        }
                    }
                }
            ) {
                // The session is published only after this pause, so send() keeps queuing during
                // the first second.
                delay(1_000.milliseconds)
                session = this
                log.info("Connected to: $urlString, isActive=${session?.isActive}")

                emit(Unit)

                if (queue.isNotEmpty()) {
                    log.info("Send queued data items..")
                    // A copy is taken first because send() may append to the queue again if the
                    // session drops, and iterating the live list during that append would throw.
                    val pending = queue.toList()
                    queue.clear()
                    pending.forEach {
                        this@WSChannelBase.send(it)
                    }
                }

                while (isActive) {
                    // Suspends until a frame arrives and throws once the incoming channel closes,
                    // which leads to the catch and retry path.
                    val data = incoming.receive()
                    received(data.readBytes())
                }
                // Any exit from the loop becomes a failure, so the retry logic treats it like any
                // other drop.
                throw RuntimeException("socket closed")
            }
        }
            .catch { cause ->
                session?.close()
                throw cause
            }
            .retryWhen { cause, attempt ->
                cause.printStackTrace()
                // The delay grows by one second per attempt: attempts 0 and 1 wait 1 s, attempt 5
                // waits 5 s, and from attempt 120 on it stays at 120 s.
                val delaySec = attempt.toInt().coerceIn(1, 120)
                log.warning("Reconnect.. attempt=$attempt, delay=${delaySec}sec")
                delay(delaySec.seconds)
                // re-queue the last sent item so it is resent after reconnecting
                lastData?.let {
                    queue.add(it)
                    lastData = null
                }
                // Once this returns false (from attempt 1000), the error propagates and
                // onCompletion runs.
                return@retryWhen attempt < 1000
            }
            .onCompletion {
                // Also runs when the collector cancels the flow.
                close()
                log.info("Disconnected from $urlString}")
            }
    }

    override suspend fun send(data: Any) {
        val str = Gson().toJson(data)
        // Queued data leaves only through the flush in the connection flow.
        if (session?.isActive == true) {
            log.info("send: $str")
            lastData = data
            session?.send(Frame.Text(str))
        } else {
            log.warning("Send to disconnected websocket. Add data to queue.")
            queue.add(data)
        }
    }

    private suspend fun close() {
        log.info("Close websocket")
        queue.clear()
        lastData = null
        session?.close()
        session = null
    }

    /**
     * Only logs; it does not reconnect.
     */
    fun checkSession() {
        if (session?.isActive != true) {
            log.warning("Listen disconnected websocket!")
        }
    }

}
