/*
 * Resumes a suspended call to a: each invokeSuspend records the outcome in result, sets the sign
 * bit of label and calls a again with two null arguments and this object as the continuation,
 * returning what a returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import io.ktor.client.plugins.cache.a

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class HttpCacheLegacyContinuation(
    delegate: Continuation<Any?>?,
) : ContinuationImpl(delegate) {
    var result: Result<Any?> = Result.success(null)
    var label = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        // Resumes the suspended function with this continuation.
        return (::a as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
