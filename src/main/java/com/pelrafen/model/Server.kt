package com.pelrafen.model

import com.pelrafen.model.cloud.Domain
import okhttp3.Credentials
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * One server connection: its address (with the user's credentials as the URL's user info), the
 * name shown to the user and the version text the server reported. The product kind follows from
 * the version text.
 */
class Server(
    val id: Long,
    val url: HttpUrl?,
    var name: String = "",
    val origin: Origin = Origin.LOCAL
) {
    enum class Origin { LOCAL, CLOUD, DEMO }

    var version: String = ""

    val kind: ServerKind
        get() = ServerKind.fromVersion(version)

    val username: String
        get() = url?.username.orEmpty()

    val password: String
        get() = url?.password.orEmpty()

    val basicAuthHeader: String
        get() = Credentials.basic(username, password)

    val isCloud: Boolean
        @JvmName("getIsCloud") get() = origin == Origin.CLOUD

    fun isCloud(): Boolean = isCloud

    val isAxxonNext: Boolean
        @JvmName("getIsAxxonNext") get() = kind == ServerKind.AxxonNext

    val isIntellect: Boolean
        @JvmName("getIsIntellect") get() = kind == ServerKind.Intellect

    fun isAxxonNext(): Boolean = isAxxonNext

    fun isIntellect(): Boolean = isIntellect

    /** The "user:password" part of the address; empty when the address carries no user. */
    fun userInfo(): String =
        if (username.isEmpty() && password.isEmpty()) "" else "$username:$password"

    /** Bearer tokens are offered by direct video-management servers from 4.6.3 on. */
    fun canUseTokenAuth(): Boolean =
        !isCloud && isAxxonNext() && isVersionGreaterOrEqualTo("4.6.3.0")

    /**
     * Compares the first dotted number of the version text with [version] part by part; missing
     * parts count as 0, so "4.5" equals "4.5.0.0". A version text without a number is older than
     * any version.
     */
    fun isVersionGreaterOrEqualTo(version: String): Boolean {
        val own = versionNumber.find(this.version)?.value ?: return false
        return compareVersions(own, version) >= 0
    }

    override fun toString(): String = "Server(id=$id, name=$name, url=${url?.newBuilder()?.password("")?.build()}, version=$version)"

    companion object {
        private val versionNumber = Regex("""\d+(\.\d+)+|\d+""")

        internal fun compareVersions(a: String, b: String): Int {
            val pa = a.split('.').map { it.toIntOrNull() ?: 0 }
            val pb = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(pa.size, pb.size)) {
                val c = pa.getOrElse(i) { 0 }.compareTo(pb.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }

        /** Product names, besides the kinds' own names, that a server's version text may start with. */
        @JvmStatic
        fun setServerNameAliases(axxonNext: List<String>, intellect: List<String>) {
            ServerKind.aliases[ServerKind.AxxonNext] = axxonNext
            ServerKind.aliases[ServerKind.Intellect] = intellect
        }

        private fun parseUrl(url: String): HttpUrl {
            val text = url.trim()
            return (if (text.startsWith("http://", true) || text.startsWith("https://", true)) text else "http://$text")
                .toHttpUrl()
        }

        /**
         * A direct connection; without a [name], the name a shared address keeps in its fragment
         * ("name=..."). Throws IllegalArgumentException for an address that is no URL.
         */
        @JvmStatic
        @JvmOverloads
        fun createLocal(id: Long, url: String, name: String = ""): Server = parseUrl(url).let {
            Server(id, it, name.ifEmpty { it.fragment?.takeIf { f -> f.startsWith("name=") }?.removePrefix("name=").orEmpty() }, Origin.LOCAL)
        }

        /** A server reached through the cloud: a domain with its public address. */
        @JvmStatic
        fun createCloud(domain: Domain): Server =
            Server(domain.id, parseUrl(domain.publicURL.orEmpty()), domain.name.orEmpty(), Origin.CLOUD)

        /** The demo server keeps a fixed id, below the ids of saved direct connections. */
        const val DEMO_ID = 0L

        @JvmStatic
        fun createDemo(url: String): Server = Server(DEMO_ID, parseUrl(url), "", Origin.DEMO)
    }
}
