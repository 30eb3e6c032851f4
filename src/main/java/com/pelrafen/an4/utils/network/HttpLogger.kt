/*
 * Sends OkHttp log lines to Timber at verbose level. create builds a logging interceptor at BASIC,
 * or BODY when forced, and wraps it. The wrapper rethrows IOException but, on any other exception
 * from logging, sends the request again without logging.
 */
package com.pelrafen.an4.utils.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.v(message)
    }

    class InterceptorWrapper(val interceptor: HttpLoggingInterceptor) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return try {
                interceptor.intercept(chain)
            } catch (e: IOException) {
                throw e
            } catch (e: Exception) {
                // Proceeds a second time on the same chain.
                chain.proceed(chain.request())
            }
        }
    }

    companion object {

        fun create(forceDetailed: Boolean = false): Interceptor {
            val level = if (forceDetailed) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.BASIC
            }
            val interceptor = HttpLoggingInterceptor(HttpLogger())
            interceptor.level = level
            return InterceptorWrapper(interceptor)
        }
    }
}
