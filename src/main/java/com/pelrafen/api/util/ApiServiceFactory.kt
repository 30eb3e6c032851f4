/*
 * Builds Retrofit service proxies for one configured server and a cloud endpoint, over a single
 * base OkHttpClient. The chained with* setters store the server, token storage, user agent and
 * flags, and may replace the base client with an extended copy. Each create* method derives its
 * own client from that base through newBuilder, adds interceptors for headers, authentication,
 * caching or body rewriting, and passes it with a converter to createService, except the cloud
 * variant, which builds Retrofit itself. The interceptors read the factory's fields on every
 * request, so later changes to server, tokens or userAgent reach services already created, while a
 * base-client change only affects services created afterwards.
 */
package com.pelrafen.api.util

import com.pelrafen.api.cloud.TokenStorage
import com.pelrafen.api.common.HttpCacheFactory
import com.pelrafen.api.util.persistentcookiejar.PersistentCookieJar
import com.pelrafen.api.util.persistentcookiejar.cache.SetCookieCache
import com.pelrafen.api.util.persistentcookiejar.persistence.CookiePersistor
import com.pelrafen.model.Server
import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.QueryField
import com.pelrafen.model.cloud.dashboards.Visualization
import com.burgstaller.okhttp.AuthenticationCacheInterceptor
import com.burgstaller.okhttp.digest.CachingAuthenticator
import com.burgstaller.okhttp.digest.Credentials
import com.burgstaller.okhttp.digest.DigestAuthenticator
import com.google.gson.GsonBuilder

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

import javax.net.ssl.HostnameVerifier

import okhttp3.Authenticator
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class ApiServiceFactory {

    companion object {
        internal val log = Logger.getLogger("ApiServiceFactory")

        /**
         * Every service client is derived from this one through newBuilder, so these write, read
         * and connect timeouts of 10, 60 and 20 seconds apply to all of them.
         */
        private fun makeOkHttpClient(): OkHttpClient {
            val httpLoggingInterceptor = Logger.getLogger(OkHttpClient::class.java.name)
            httpLoggingInterceptor.level = Level.FINE

            return OkHttpClient.Builder()
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build()
        }
    }

    private var httpCacheFactory: HttpCacheFactory? = null
    var enableWebsocketLogging = false
    /**
     * Replaced rather than mutated by withHttpInteceptor and withCookiePersistor, so clients
     * derived before such a call keep the older configuration.
     */
    private var okHttpClient = makeOkHttpClient()
    private var server: Server? = null
    private var tokenStorage: TokenStorage? = null
    var userAgent: String? = null
    var useTokenAuthForDirectConnection = false
    /**
     * Passed to Retrofit as the callback executor, so enqueued call callbacks run on this pool's
     * threads.
     */
    private val executor: Executor = Executors.newCachedThreadPool()

    /**
     * Read from tokenStorage on each access and null when no storage is set.
     */
    val acessToken: String?
        get() = tokenStorage?.accessToken

    /**
     * Takes the bearer form only when the flag is on and the server allows token auth, otherwise
     * the trimmed basic header when the server has user info, otherwise an empty string. Unlike
     * makeCommonInterceptor, it does not check that the token is non-empty.
     */
    val authHeader: String
        get() {
            if (useTokenAuthForDirectConnection && server != null && server!!.canUseTokenAuth()) {
                return "Bearer $acessToken"
            }
            return if (server?.userInfo()?.isNotEmpty() == true) server!!.basicAuthHeader.trim() else ""
        }

    /**
     * Builds a new client on every access, with the common interceptor accepting any content type
     * and everything else inherited from the base client.
     */
    val authorizedOkhttpClient: OkHttpClient
        get() = okHttpClient.newBuilder()
            .addInterceptor(makeCommonInterceptor("*/*"))
            .build()

    fun enableWebsocketLogging(value: Boolean): ApiServiceFactory {
        enableWebsocketLogging = value
        return this
    }

    /**
     * A null interceptor leaves the base client unchanged.
     */
    fun withHttpInteceptor(interceptor: Interceptor?): ApiServiceFactory {
        if (interceptor != null) {
            this.okHttpClient = this.okHttpClient.newBuilder().addInterceptor(interceptor).build()
        }
        return this
    }

    /**
     * Swaps the base client's cookie jar for a persistent jar that pairs an in-memory
     * SetCookieCache with the given persistor.
     */
    fun withCookiePersistor(cookiePersistor: CookiePersistor?): ApiServiceFactory {
        if (cookiePersistor != null) {
            this.okHttpClient = this.okHttpClient.newBuilder()
                .cookieJar(PersistentCookieJar(SetCookieCache(), cookiePersistor))
                .build()
        }
        return this
    }

    /**
     * Only stored here; createJsonService reads it when caching is requested.
     */
    fun withHttpCache(httpCache: HttpCacheFactory?): ApiServiceFactory {
        httpCacheFactory = httpCache
        return this
    }

    fun withUserAgent(userAgent: String?): ApiServiceFactory {
        this.userAgent = userAgent
        return this
    }

    fun useTokenAuthForDirectConnection(value: Boolean): ApiServiceFactory {
        useTokenAuthForDirectConnection = value
        return this
    }

    /**
     * The server is assigned before the check, so a failing require still leaves it set on the
     * factory.
     */
    fun withServer(server: Server): ApiServiceFactory {
        this.server = server
        require(server.url != null) { "server url must not be null" }
        return this
    }

    fun withTokenStorage(tokenStorage: TokenStorage?): ApiServiceFactory {
        this.tokenStorage = tokenStorage
        return this
    }

    /**
     * Resolves the base URL and builds the proxy. An empty or null rawUrl makes it use server.url,
     * so server and its url must be non-null there or the !! calls throw.
     */
    private fun <T> createService(
        serviceClass: Class<T>,
        okHttpClient: OkHttpClient,
        converterFactory: Converter.Factory,
        rawUrl: String? = ""
    ): T {
        val url = if (rawUrl.isNullOrEmpty()) {
            with(server!!.url!!) {
                val string = HttpUrl.Builder()
                    .scheme(scheme)
                    .host(host)
                    .port(port)
                    .encodedPath(encodedPath)
                    .query(query)
                    .build().toString()
                (if (!string.endsWith("/")) "$string/" else string)
                    .let { if (it.startsWith("serverurl")) it.replace("serverurl", "") else it }
                    .toHttpUrlOrNull()
                    ?: throw IllegalArgumentException("invalid server url")
            }
        } else {
            rawUrl.toHttpUrl()
                .newBuilder()
                .username("")
                .password("")
                .fragment(null)
                .build()
                .toString().let {
                    (if (!it.endsWith("/")) "$it/" else it)
                        .toHttpUrl()
                }
        }

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(converterFactory)
            .client(okHttpClient)
            .callbackExecutor(executor)
            .build().create(serviceClass)
    }

    /**
     * Sets Accept-Encoding to identity explicitly, which stops OkHttp from adding gzip
     * transparently, so bodies arrive uncompressed. Accept-Language carries only the default
     * locale's language code, such as en.
     */
    private fun makeCommonInterceptor(acceptMimeType: String): Interceptor = Interceptor { chain ->
        val request = chain.request()
        // A separate URL builder is needed because query parameters may be added below.
        val urlBuilder = request.url.newBuilder()

        val builder = request.newBuilder()
            .addHeader("User-Agent", userAgent ?: "")
            .addHeader(
                "Accept", acceptMimeType
            )
            .addHeader("Connection", "keep-alive")
            .addHeader("Accept-Encoding", "identity")
            .addHeader("Accept-Language", Locale.getDefault().language)

        // Cloud servers get the access token as a query parameter instead of a header. A null
        // token adds the name authToken with no value.
        if (server?.isCloud() == true) {
            urlBuilder.addQueryParameter("authToken", acessToken)
        } else {
            // Local copies let the null and empty checks smart-cast without further !!.
            val server = server
            val token = acessToken
            // Bearer auth needs the flag, token-capable server and a non-empty token. Otherwise
            // non-empty user info falls back to basic auth, and with neither no Authorization
            // header is sent.
            if (useTokenAuthForDirectConnection && server != null && server.canUseTokenAuth() && token != null && token.isNotEmpty()) {
                builder.addHeader("Authorization", "Bearer $acessToken")
            } else if (this.server?.userInfo()?.isNotEmpty() == true) {
                builder.addHeader("Authorization", server!!.basicAuthHeader.trim())
            }
        }

        // Added as an encoded parameter, so the user agent string is placed into the query without
        // escaping.
        userAgent?.let {
            urlBuilder.addEncodedQueryParameter("bundle", it)
        }

        builder.url(urlBuilder.build())
        chain.proceed(builder.build())
    }

    private fun makeHttpCacheInterceptor(maxAge: Int = 86400): Interceptor = Interceptor { chain ->
        val originalResponse = chain.proceed(chain.request())
        val cacheControl = CacheControl.Builder().maxAge(maxAge, TimeUnit.SECONDS).build()
        originalResponse.newBuilder()
            .header("Cache-Control", cacheControl.toString())
            .header("pragma", "")
            .build()
    }

    /**
     * Sends the server's username and password as login and password query parameters whenever
     * userInfo is non-null.
     */
    private fun makeLegacyAuthInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()

        val builder = request.newBuilder()
        val urlBuilder = request.url.newBuilder()

        if (server?.userInfo() != null) {
            urlBuilder
                .addQueryParameter("login", server!!.username)
                .addQueryParameter("password", server!!.password)
        }
        builder.url(urlBuilder.build())

        chain.proceed(builder.build())
    }

    /**
     * Uses the bare base client without the common interceptor, so no User-Agent, Accept or auth
     * headers are added. Passing the URL as a string sends it through createService's rawUrl
     * branch, which strips credentials.
     */
    fun <T> createAuthService(serviceClass: Class<T>): T {
        return createService(
            serviceClass,
            okHttpClient,
            GsonConverterFactory.create(),
            server?.url.toString()
        )
    }

    fun <T> createCloudService(
        serviceClass: Class<T>,
        rawCloudServerUrl: String,
        useRefreshToken: Boolean,
        authenticator: Authenticator?
    ): T {
        val trimmedUrl = rawCloudServerUrl.let {
            if (it.isEmpty()) {
                "https://cloud-service.example"
            } else {
                it
            }
        }.trim().let {
            (if (!it.endsWith("/")) "$it/" else it)
                .let { s ->
                    if (!s.startsWith("http")) {
                        "https://$s"
                    } else {
                        s
                    }
                }
        }

        // The token is fetched per request, choosing the refresh token or the access token by
        // useRefreshToken. The optional authenticator is called by OkHttp on 401 responses.
        val client = okHttpClient.newBuilder()
            .addInterceptor { chain ->
                val token = if (useRefreshToken) tokenStorage?.refreshToken else acessToken

                val request = chain.request()
                val urlBuilder = request.url.newBuilder()

                val builder = request.newBuilder()
                    .addHeader("User-Agent", userAgent ?: "")
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .addHeader("Accept", "application/json, text/plain, */*")
                    .addHeader("Authorization", String.format("Bearer %s", token))


                userAgent?.let {
                    urlBuilder.addEncodedQueryParameter("bundle", it)
                }

                builder.url(urlBuilder.build())
                chain.proceed(builder.build())
            }.also {
                if (authenticator != null) {
                    it.authenticator(authenticator)
                }
            }.build()

        // Custom adapters decode Visualization, QueryField and Clause. Lenient mode accepts JSON
        // that strict parsing would reject.
        val gson = GsonBuilder()
            .registerTypeAdapter(Visualization::class.java, Visualization.Deserialiser())
            .registerTypeAdapter(QueryField::class.java, QueryField.Deserialiser())
            .registerTypeAdapter(Clause::class.java, Clause.Deserialiser())
            .registerTypeAdapter(Clause::class.java, Clause.Serialiser())
            .setLenient()
            .create()

        // Retrofit tries converters in order, so String and primitive bodies go through the
        // scalars converter before Gson gets the rest.
        return Retrofit.Builder()
            .baseUrl(trimmedUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .callbackExecutor(executor)
            .build()
            .create(serviceClass)

    }

    /**
     * Caching applies only when requested and the server id is not -1, which also holds when no
     * server is set. The cache comes from httpCacheFactory keyed by server id, and with no factory
     * no cache is set.
     */
    fun <T: Any> createJsonService(
        serviceClass: Class<T>,
        useCache: Boolean = false,
        authenticator: Authenticator? = null
    ): T {

        return okHttpClient
            .newBuilder()
            .addInterceptor(makeCommonInterceptor("application/json"))
            .also {
                if (useCache && server?.id != -1L) {
                    it.addNetworkInterceptor(makeHttpCacheInterceptor())
                    it.cache(httpCacheFactory?.build(server?.id ?: "http"))
                }
                if (authenticator != null)
                    it.authenticator(authenticator)
            }
            .build()
            .run {
                createService(serviceClass, this, GsonConverterFactory.create())
            }
    }

    /**
     * The progress interceptor is added after the common one, so it sits nearer the network and
     * wraps the body before the response passes back out. A response without a body makes the !!
     * throw.
     */
    fun <T : Any> createJsonServiceWithProgress(
        serviceClass: Class<T>,
        listener: DownloadingProgressListener?
    ): T {
        return okHttpClient
            .newBuilder()
            .addInterceptor(makeCommonInterceptor("application/json"))
            .addInterceptor { chain ->
                val originalResponse = chain.proceed(chain.request())
                originalResponse.newBuilder()
                    .body(
                        ProgressResponseBody(originalResponse.body!!, listener)
                    )
                    .build()
            }
            .build()
            .run {
                createService(serviceClass, this, GsonConverterFactory.create())
            }
    }

    /**
     * Only the scalars converter is registered, so service methods must use String or primitive
     * body types.
     */
    fun <T> createSimpleService(serviceClass: Class<T>): T {
        return okHttpClient
            .newBuilder()
            .addInterceptor(makeCommonInterceptor("*/*"))
            .build()
            .run {
                createService(
                    serviceClass,
                    this,
                    ScalarsConverterFactory.create()
                )
            }
    }

    fun <T: Any> createTextService(serviceClass: Class<T>, authenticator: Authenticator? = null): T {
        return okHttpClient
            .newBuilder()
            .addInterceptor(makeCommonInterceptor("text/plain, */*"))
            .also {
                if (authenticator != null)
                    it.authenticator(authenticator)
            }
            .build()
            .run {
                createService(
                    serviceClass,
                    this,
                    ScalarsConverterFactory.create()
                )
            }
    }

    /**
     * The legacy interceptor runs first, adding login and password query parameters before the
     * common interceptor adds headers and its own auth.
     */
    fun <T : Any> createXmlService(serviceClass: Class<T>): T {
        return okHttpClient
            .newBuilder()
            .addInterceptor(makeLegacyAuthInterceptor())
            .addInterceptor(makeCommonInterceptor("application/xml"))
            .build()
            .run {
                createService(serviceClass, this, SimpleXmlConverterFactory.create())
            }
    }

    /**
     * XmlInterceptorPersons is innermost, so it rewrites the raw body before the outer
     * interceptors and the XML converter see it.
     */
    fun <T> createXmlServiceForPersons(serviceClass: Class<T>): T {
        return okHttpClient
            .newBuilder()
            .addInterceptor(makeLegacyAuthInterceptor())
            .addInterceptor(makeCommonInterceptor("application/xml"))
            .addInterceptor(XmlInterceptorPersons())
            .build()
            .run {
                createService(serviceClass, this, SimpleXmlConverterFactory.create())
            }
    }

    /**
     * Reads the whole body into memory and rebuilds it with the original content type. For
     * <PERSON>a</PERSON><PERSON>b</PERSON> the result is
     * <root><PERSON>a</PERSON><PERSON>b</PERSON></root>.
     */
    class XmlInterceptorPersons : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            val body = response.body!!

            // string() consumes the original body, which is why a new body must replace it below.
            val responseStringBuilder = StringBuilder(body.string())

            // wrap the sequence of <PERSON> elements into a single root element
            val start = responseStringBuilder.indexOf("<PERSON>")
            // Without any <PERSON> element the text passes through unchanged.
            if (start >= 0) {
                responseStringBuilder.insert(start, "<root>")
                responseStringBuilder.insert(responseStringBuilder.length, "</root>")
            }

            return response.newBuilder().body(
                responseStringBuilder.toString().toResponseBody(body.contentType())
            ).build()
        }
    }

    /**
     * Digest authentication uses the fixed user admin with the given password. The map is private
     * to this service and lets AuthenticationCacheInterceptor reuse earlier digest state on later
     * requests.
     */
    fun <T: Any> createXmlService(serviceClass: Class<T>, url: String, password: String?): T {
        val authenticator = Credentials("admin", password)

        val cachingAuthenticator: ConcurrentHashMap<String, CachingAuthenticator> = ConcurrentHashMap()

        return okHttpClient
            .newBuilder()
            .addInterceptor(makeCommonInterceptor("application/xml"))
            .authenticator(DigestAuthenticator(authenticator))
            .addInterceptor(AuthenticationCacheInterceptor(cachingAuthenticator))
            .build()
            .run {
                createService(serviceClass, this, SimpleXmlConverterFactory.create(), url)
            }
    }

    /**
     * Same as the other text service, but against an explicit URL with credentials stripped and no
     * authenticator.
     */
    fun <T: Any> createTextService(serviceClass: Class<T>, url: String): T {
        return okHttpClient
            .newBuilder()
            .addInterceptor(makeCommonInterceptor("text/plain, */*"))
            .build()
            .run {
                createService(
                    serviceClass,
                    this,
                    ScalarsConverterFactory.create(),
                    url
                )
            }
    }

    /**
     * Targets an explicit URL with no HTTP cache, unlike the server-based createJsonService.
     */
    fun <T: Any> createJsonService(serviceClass: Class<T>, url: String): T {
        return okHttpClient
            .newBuilder()
            .addInterceptor(makeCommonInterceptor("application/json"))
            .build()
            .run {
                createService(serviceClass, this, GsonConverterFactory.create(), url)
            }
    }
}
