/*
 * Acts as the resumable state of HttpCookies.captureHeaderCookies. The saved plugin, URL and
 * iterator fields keep that function's locals across a suspension. invokeSuspend records the
 * resumed value, then calls the function again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.http.Url
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.Result

class HeaderCookiesContinuation(
    val plugin: HttpCookies,
    completion: Continuation<*>?,
) : ContinuationImpl(completion as Continuation<Any?>?) {
    var savedPlugin: HttpCookies? = null
    var savedUrl: Url? = null
    var savedIterator: Iterator<*>? = null
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        // The sign bit marks the label as a resumption, so the re-entered call continues from the
        // saved state instead of starting over.
        label = label or Int.MIN_VALUE
        // Re-enters the suspended call; its arguments come back from the state saved in this continuation
        return (HttpCookies::captureHeaderCookies as (HttpCookies, Any?, Continuation<Any?>) -> Any?)(plugin, null, this)
    }
}
