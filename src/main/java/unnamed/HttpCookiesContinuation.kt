/*
 * Keeps the suspended state of HttpCookies.sendCookiesWith so that call can continue after it
 * suspends, entering it again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.request.HttpRequestBuilder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HttpCookiesContinuation(
    val cookies: HttpCookies,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var requestBuilder: HttpRequestBuilder? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit in label tells sendCookiesWith that it is being resumed rather than freshly
        // called.
        label = label or Integer.MIN_VALUE
        return cookies.sendCookiesWith(null, this)
    }
}
