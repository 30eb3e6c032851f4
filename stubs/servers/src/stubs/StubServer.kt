// Stands in for nothing outside by itself: the shared base of the stand-in servers (the video-management
// server, the second server kind and the cloud service, which can't be had here). A Jetty server bound to
// 127.0.0.1 whose servlets each kind adds in `configure`.
package stubs

import org.eclipse.jetty.server.Server
import org.eclipse.jetty.server.ServerConnector
import org.eclipse.jetty.servlet.ServletContextHandler

abstract class StubServer {
    private var server: Server? = null

    /** Adds the kind's servlets (and websocket servlets) to the context mounted at "/". */
    protected abstract fun configure(context: ServletContextHandler)

    val port: Int get() = (server!!.connectors[0] as ServerConnector).localPort

    /** "http://127.0.0.1:PORT/" once started. */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Starts listening on 127.0.0.1 at [port] (0: a free port chosen by the system). */
    fun start(port: Int = 0): StubServer {
        val server = Server()
        val connector = ServerConnector(server)
        connector.host = "127.0.0.1"
        connector.port = port
        server.addConnector(connector)
        val context = ServletContextHandler(ServletContextHandler.SESSIONS)
        context.contextPath = "/"
        configure(context)
        server.handler = context
        server.stopTimeout = 1000
        server.start()
        this.server = server
        return this
    }

    fun stop() {
        server?.stop()
        server = null
        onStop()
    }

    /** Ends what the kind started besides its servlets (threads, other sockets). */
    protected open fun onStop() {}

    fun join() {
        server?.join()
    }
}
