/*
 * Finds servers of known products over HTTP, either at one given address or by probing every host
 * of the Wi-Fi /24 subnet. checkConnection fetches a URL, passes the page body to Product.detect
 * and then adjusts the detected version by product type. searchSuggestions and search both go
 * through it and swallow its failures. search builds candidate URLs from the Wi-Fi address, ports
 * and paths, and checks them concurrently on the IO dispatcher.
 */
package com.pelrafen.an4.ui.login

import android.net.wifi.WifiManager
import com.pelrafen.an3.api.common.Product
import com.pelrafen.an4.App
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.api.common.CloudClientBuilder
import com.pelrafen.api.util.ConnectionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.net.InetAddress
import java.net.NetworkInterface
import java.time.Duration

class ServiceDetector(
    private val wifiManager: WifiManager,
    private val features: Features
) {
    private fun getIpAddresses(): List<String> {
        return NetworkInterface.getNetworkInterfaces().asSequence()
            .filter(NetworkInterface::isUp)
            .map { it.inetAddresses.asSequence() }
            .flatten()
            .filter(InetAddress::isSiteLocalAddress)
            .mapNotNull(InetAddress::getHostAddress)
            .toList()
    }

    /**
     * WifiManager reports the IPv4 address with the first octet in the lowest byte, so 0x0A01A8C0
     * yields [192, 168, 1, 10]; zero means there is no Wi-Fi address, and the search fails.
     */
    private fun getLocalWifiIpAddress(): Array<Int> {
        val wifi = wifiManager.connectionInfo
        val ip = wifi.ipAddress
        if (ip == 0) throw RuntimeException("No wifi ip address")
        return arrayOf(
            ip and 0xFF,
            ip shr 8 and 0xFF,
            ip shr 16 and 0xFF,
            ip shr 24 and 0xFF
        )
    }

    /**
     * Every host is tried on each of these ports under each path, so one scan makes 3 × 254 × 5 =
     * 3810 checks.
     */
    private val ports = listOf(80, 8000, 8080, 8085, 85)

    private val paths = listOf("", "web2", "asip-api")

    /**
     * search uses this as the connect timeout of each probe, which keeps a sweep of thousands of
     * hosts short.
     */
    internal val intervalMs = 100L

    suspend fun checkConnection(
        url: String,
        timeoutMs: Long = 1000L
    ): Product {
        var href = url
        if (!href.startsWith("http")) {
            href = "http://$href"
        }
        val httpUrl = href.toHttpUrl().let {
            // An empty last segment adds the trailing slash, giving ".../web2/".
            if (it.encodedPath.endsWith("/")) it else it.newBuilder().addPathSegment("").build()
        }
        val timeoutDuration = Duration.ofMillis(timeoutMs)
        // Only the connect timeout follows timeoutMs; reads keep the client default.
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutDuration)
            .build()
        val request = Request.Builder()
            .url(httpUrl)
            .build()
        // execute blocks the calling thread; search moves these calls to Dispatchers.IO.
        val response = client.newCall(request).execute()
        // A non-2xx status and an empty body both fail with the HOST reason.
        if (!response.isSuccessful) {
            response.close()
            throw ConnectionError(ConnectionError.Reason.HOST)
        }
        val html = response.body!!.string()
        response.close()
        if (html.isEmpty()) {
            throw ConnectionError(ConnectionError.Reason.HOST)
        }
        val data = Product.detect(html)
        // Records the URL of the final request, after any redirects OkHttp followed, rather than
        // the input.
        data.url = response.request.url.toString()
        when (data) {
            is Product.Cloud -> {
                val cloudClient = CloudClientBuilder()
                    .withUrl(url)
                    .withUserAgent("com.labs.view365")
                    .build()
                val about = cloudClient.about()
                // A branch such as "release/2.3" is appended as "2.3"; without a branch name the
                // service is rejected.
                val version = about.branchName?.replace("release/", "")
                if (version != null)
                    data.version = "${data.version} $version"
                else
                    throw RuntimeException("Unknown service")
            }
            is Product.AxxonNext -> {
                // The AxxonNext version is replaced only under this feature flag, while the
                // Intellect version is always replaced.
                if (features.hasFeature("replace_server_version")) {
                    data.version = App.component.features().versionNames().axxonnext.first()
                }
            }
            is Product.Intellect -> {
                data.version = App.component.features().versionNames().intellect.first()
            }
            else -> {}
        }
        Timber.i("Product detected: ${data::class.java.simpleName}, ${data.version}, ${data.url}")
        return data
    }

    /**
     * Detects the product behind a suggested login; null when its address does not answer or is
     * not recognised.
     */
    suspend fun searchSuggestions(login: Login, updateState: (Product?) -> Unit) {
        val product = try {
            checkConnection(login.url)
        } catch (e: Exception) {
            Timber.d("suggestion ${login.url} not reachable: ${e.message}")
            null
        }
        // Called once per suggestion, with null for any failure.
        updateState(product)
    }

    fun search(): Flow<Product> {
        return flow {
            emit(getLocalWifiIpAddress())
        }.flatMapConcat { ip ->
            paths.map { path ->
                (1..255).filter { it != ip.last() }.map { ip.clone().apply { set(3, it) }.joinToString(".") }
                    .map { host ->
                        ports.map {
                            HttpUrl.Builder()
                                .host(host)
                                .port(it)
                                .addEncodedPathSegment(path)
                                .toString()
                        }
                    }.flatten()
            }.flatten().asFlow().flatMapMerge {
                // Probes run concurrently, so products arrive in the order hosts answer rather
                // than in scan order.
                flow {
                    try {
                        emit(checkConnection(it, intervalMs))
                    } catch (e: Exception) {
                        // hosts that do not answer or are not recognized are skipped
                    }
                }
            }.flowOn(Dispatchers.IO)
        }
    }
}
