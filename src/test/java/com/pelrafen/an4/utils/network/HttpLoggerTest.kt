/*
 * Checks that a POST through the logging interceptor is not sent twice when the server accepts the
 * connection and never answers. The call must fail on the 300 ms read timeout while a background
 * thread counts accepted connections, and that count must stay at one.
 */
package com.pelrafen.an4.utils.network

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HttpLoggerTest {

    /** A server that takes the request and never answers: the call fails once, and nothing is sent again. */
    @Test
    fun aFailedRequestIsNotSentAgain() {
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { server ->
            val accepted = AtomicInteger()
            // Closing the socket when use ends makes accept throw, and runCatching then ends this
            // loop without an error.
            thread(isDaemon = true) { runCatching { while (true) server.accept().also { accepted.incrementAndGet() } } }
            val client = OkHttpClient.Builder().addInterceptor(HttpLogger.create())
                .readTimeout(300, TimeUnit.MILLISECONDS).build()
            val request = Request.Builder().url("http://127.0.0.1:${server.localPort}/macro/execute")
                .post("{}".toRequestBody()).build()

            assertThrows(IOException::class.java) { client.newCall(request).execute() }
            assertEquals(1, accepted.get())
        }
    }
}
