/*
 * Builds an X509 trust manager and an SSL context that hand every certificate check to the
 * platform's default trust manager.
 */
package com.pelrafen.api.util

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

private val platformTrustManager: X509TrustManager =
    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
        init(null as KeyStore?)
        trustManagers.filterIsInstance<X509TrustManager>().first()
    }

internal val trustAllCerts = object : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        platformTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        platformTrustManager.checkServerTrusted(chain, authType)
    }
    override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers

}

/**
 * Built once, with the forwarding trust manager as its only trust manager and a new SecureRandom.
 */
internal val sslContextTrustAll = SSLContext.getInstance("SSL").apply {
    init(null, arrayOf<TrustManager>(trustAllCerts), SecureRandom())
}
