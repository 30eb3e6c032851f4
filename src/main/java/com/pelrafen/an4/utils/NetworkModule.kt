/*
 * Dagger module that builds the app's HTTP clients from user preferences. The client builder and
 * the cloud client each get a logging interceptor, which is on when log collection or HTTP logging
 * is enabled. The builder also takes the shared cookie store and HTTP cache, and ClientProvider
 * combines the builder, database, cache and cloud client. Every provider except the builder is a
 * singleton.
 */
package com.pelrafen.an4.utils

import android.content.Context
import android.os.Build
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.HttpLogger
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.common.ClientBuilder
import com.pelrafen.api.common.HttpCacheFactory
import com.pelrafen.api.common.IClientBuilder
import com.pelrafen.api.util.persistentcookiejar.persistence.CookiePersistor
import com.pelrafen.api.util.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import timber.log.Timber

@Module
object NetworkModule {

    /**
     * Not scoped, so each injection gets a newly configured builder that reflects the preferences
     * at that moment.
     */
    @Provides
    fun provideClientBuilder(
        prefs: Prefs,
        httpCacheFactory: HttpCacheFactory,
        cookiePersistor: CookiePersistor
    ): IClientBuilder {
        Timber.d("Create client builder")
        val httpInteceptor: Interceptor = HttpLogger
            .create(prefs.logsCollectionMode || prefs.useHttpLoggingInteceptor)

        return ClientBuilder().apply {
            withUserAgent("com.example.client")
            showCamerasId(prefs.showCamerasId)
            useTokenAuthForDirectConnection(prefs.useTokenAuthForDirectConnection)
            withHttpLogginInteceptor(httpInteceptor)
            withHttpCache(httpCacheFactory)
            withCookiePersistor(cookiePersistor)
            enableWebsocketLogging(false)
            withDeviceId(Build.FINGERPRINT)
        }
    }

    @Singleton
    @Provides
    fun provideClientProvider(
        prefs: Prefs,
        clientBuilder: IClientBuilder,
        db: RoomDB,
        httpCacheFactory: HttpCacheFactory,
        cloudClient: IAxxonCloudClient
    ): ClientProvider {
        return ClientProvider(
            prefs = prefs,
            clientBuilder = clientBuilder,
            db = db,
            httpCacheFactory = httpCacheFactory,
            cloudClient = cloudClient
        )
    }

    @Singleton
    @Provides
    fun provideCloudClient(
        prefs: Prefs
    ): IAxxonCloudClient {
        Timber.d("Create cloud client")
        // A stored URL that cannot be parsed falls back to the default cloud address, and toString
        // works on either the parsed HttpUrl or the fallback string.
        val url = prefs.cloudUrl.toHttpUrlOrNull() ?: "https://cloud.example"
        val httpInteceptor: Interceptor = HttpLogger
            .create(prefs.logsCollectionMode || prefs.useHttpLoggingInteceptor)
        return com.pelrafen.api.common.CloudClientBuilder()
            .withUserAgent("com.example.client")
            .withUrl(url.toString())
            .withInteceptor(httpInteceptor)
            .build()
    }

    @Singleton
    @Provides
    fun provideCookiePersistor(
        context: Context
    ): CookiePersistor {
        return SharedPrefsCookiePersistor(context)
    }

    @Singleton
    @Provides
    fun provideHttpCacheFactory(
        context: Context,
    ): HttpCacheFactory {
        // The HTTP cache lives in the app's cache directory, which the system may clear when
        // storage runs low.
        return HttpCacheFactory(
            cacheDir = context.cacheDir
        )
    }
}
