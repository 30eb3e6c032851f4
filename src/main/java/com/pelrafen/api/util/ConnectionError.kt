/*
 * Connection exception that sorts a failure into a Reason with optional string data. The Throwable
 * constructor keeps the cause. It copies reason and data from another ConnectionError and maps
 * HTTP 401 to AUTH and socket timeouts to TIMEOUT. A 3xx response becomes REDIRECT with data built
 * from its Location header; anything else becomes OTHER with empty data.
 */
package com.pelrafen.api.util

import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException

class ConnectionError: ConnectException {
    constructor(reason: Reason?) : super() {
        this.reason = reason;
        data = "";
    }

    constructor(reason: Reason?, data: String?) : super() {
        this.reason = reason;
        this.data = data;
    }
    constructor(t: Throwable?) : super() {
        initCause(t);
        if (t is ConnectionError) {
            reason = t.reason;
            data = t.data;
        } else if (t is HttpException && t.code() == 401) {
            reason = Reason.AUTH;
        } else if (t is java.net.SocketTimeoutException) {
            reason = Reason.TIMEOUT;
        } else if (
            t is HttpException
            && t.code() in 300..399
        ) {
            val location: String = t.response()?.headers()?.get("location") ?: "";
            try {
                // A missing or unparsable Location makes !! throw, and the catch turns that into
                // OTHER.
                val url: HttpUrl = location.toHttpUrlOrNull()!!;
                val segments = url.encodedPathSegments;
                data =  url.newBuilder()
                    .tryRemovePathSegment(segments.size - 1)
                    .tryRemovePathSegment(segments.size - 2)
                    .build()
                    .toUrl()
                    .toString();
                reason = Reason.REDIRECT;
            } catch (e: Exception) {
                reason = Reason.OTHER;
                data = "";
            }
        } else {
            reason = Reason.OTHER;
            data = "";
        }
    }
    var reason: Reason?;
    var data: String? = null;

    enum class Reason {
        HOST,
        AUTH,
        REDIRECT,
        OFFLINE,
        OTHER,
        OTP,
        NAME,
        VERSION,
        TIMEOUT,
        PASSW_EMPTY,
        PASSW_UNSUPPORTED
    }
}

private fun HttpUrl.Builder.tryRemovePathSegment(indexToRemove: Int): HttpUrl.Builder {
    return try {
        removePathSegment(indexToRemove)
    } catch (_: Exception) { this }
}
