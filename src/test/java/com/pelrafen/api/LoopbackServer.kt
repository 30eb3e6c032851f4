/*
 * Tests build a client from url, run it and then read requests in arrival order. close stops the
 * server with no delay.
 */
package com.pelrafen.api

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** An HTTP server on 127.0.0.1 for client tests: records each request and answers through [answer]. */
class LoopbackServer(private val answer: (Request) -> Reply) : Closeable {
    /**
     * Header names are lowercased and repeated values joined by commas, so tests look them up as
     * headers["authorization"].
     */
    data class Request(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String) {
        /** Query parameters, percent-decoded. */
        val params: Map<String, String>
            get() = query.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                // Appending an empty string lets a parameter without = parse as that key with an
                // empty value, so "a" gives a to "". The limit of 2 keeps any later = inside the
                // value.
                val (k, v) = (it.split('=', limit = 2) + "").take(2)
                java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
            }
    }

    data class Reply(val code: Int, val body: String = "", val contentType: String = "application/json")

    val requests = CopyOnWriteArrayList<Request>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val request = Request(
                exchange.requestMethod,
                exchange.requestURI.rawPath,
                exchange.requestURI.rawQuery,
                exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") },
                exchange.requestBody.readBytes().decodeToString()
            )
            requests.add(request)
            val reply = answer(request)
            val bytes = reply.body.toByteArray()
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            // HEAD replies and empty bodies send length -1, which tells HttpServer that no body
            // follows. Otherwise the exact byte count is sent.
            val noBody = request.method == "HEAD" || bytes.isEmpty()
            exchange.sendResponseHeaders(reply.code, if (noBody) -1 else bytes.size.toLong())
            if (!noBody) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
