// Stands in for nothing outside by itself: the launcher of the stand-in servers for the three server kinds
// the app talks to (api/axxonnext, api/intellect, api/cloud). Tests start and stop them through
// `StubServers.start(kind, port)`; the README's start command runs `main`.
//
// Each kind is the class named in [Kind], with a no-argument constructor, extending [StubServer].
package stubs

object StubServers {
    enum class Kind(val className: String) {
        AXXONNEXT("stubs.axxonnext.AxxonNextServer"),
        INTELLECT("stubs.intellect.IntellectServer"),
        CLOUD("stubs.cloud.CloudServer"),
    }

    private val running = LinkedHashMap<Kind, StubServer>()

    /** Starts a server of [kind] on 127.0.0.1 at [port] (0: a free port); its `baseUrl` says where. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(kind: Kind, port: Int = 0): StubServer {
        val server = Class.forName(kind.className).getDeclaredConstructor().newInstance() as StubServer
        server.start(port)
        running[kind] = server
        return server
    }

    /** The last started server of [kind] still running, if any (the cloud's domains point at the video-management one). */
    @JvmStatic
    @Synchronized
    fun running(kind: Kind): StubServer? = running[kind]

    @JvmStatic
    @Synchronized
    fun stop(kind: Kind) {
        running.remove(kind)?.stop()
    }

    @JvmStatic
    @Synchronized
    fun stopAll() {
        Kind.values().reversed().forEach { stop(it) }
    }

    /** Arguments: `kind[=port]` for each server to start (axxonnext, intellect, cloud); none: all three. */
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("java.awt.headless", "true")
        val wanted = LinkedHashMap<Kind, Int>()
        if (args.isEmpty()) Kind.values().forEach { wanted[it] = 0 }
        for (arg in args) {
            val (name, port) = (arg.split("=", limit = 2) + "0").let { it[0] to it[1].toInt() }
            wanted[Kind.valueOf(name.uppercase())] = port
        }
        val started = ArrayList<StubServer>()
        for (kind in Kind.values()) {
            val port = wanted[kind] ?: continue
            try {
                started += start(kind, port)
                println("${kind.name.lowercase()} ${running(kind)!!.baseUrl}")
            } catch (e: ClassNotFoundException) {
                println("${kind.name.lowercase()}: no stand-in (${kind.className})")
            }
        }
        Runtime.getRuntime().addShutdownHook(Thread { stopAll() })
        started.forEach { it.join() }
    }
}
