/*
 * Runs an embedded Jetty server through http4k that answers a health check on /ping and accepts
 * connection details posted as JSON to /connection. Each parsed ConnectionData goes to the
 * callback. The server is already started in the constructor, and start and stop act on the held
 * instance.
 */
package com.pelrafen.an4.utils

import com.pelrafen.an4.ui.login.ConnectionData
import com.google.gson.Gson
import org.http4k.core.Method
import org.http4k.core.Response
import org.http4k.core.Status
import org.http4k.routing.bind
import org.http4k.routing.routes
import org.http4k.server.Http4kServer
import org.http4k.server.Jetty
import org.http4k.server.asServer
import timber.log.Timber

/*
 * Listens for remote connection data.
 */
class MyHttpServer(port: Int = 1338, onDataReceived: (ConnectionData) -> Unit) {
    var server: Http4kServer? = null

    init {
        Timber.i("start server on port: $port")
        server = routes(
            "/ping" bind Method.GET to {
                Response(Status.OK).body("pong!")
            },
            "/connection" bind Method.POST to {
                Timber.i("request from ${it.uri}")
                val data = Gson().fromJson(it.bodyString(), ConnectionData::class.java)
                    ?: return@to Response(Status.BAD_REQUEST)
                onDataReceived(data)
                Response(Status.OK)
            }
        )
            .asServer(Jetty(port))
            .start()
    }

    fun start() {
        server?.start()
    }

    fun stop() {
        server?.stop()
    }
}
