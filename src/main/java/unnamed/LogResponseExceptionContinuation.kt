/*
 * Resumes a suspended logResponseException call on the stored HttpClientCallLogger: invokeSuspend
 * keeps the outcome in result, sets the label's sign bit and calls the method again with a null
 * string and itself as the continuation, handing back whatever that call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import io.ktor.client.plugins.logging.HttpClientCallLogger

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LogResponseExceptionContinuation(
    val clientCallLogger: HttpClientCallLogger,
    delegate: Continuation<Any?>?,
) : ContinuationImpl(delegate) {
    var result: Result<Any?> = Result.success(null)
    var label = 0
    var logger: HttpClientCallLogger? = null
    var clientName: String? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the lower state bits.
        this.label = label or Int.MIN_VALUE
        // Resumes the suspended logging call with this continuation.
        return (HttpClientCallLogger::logResponseException as (HttpClientCallLogger, String?, Continuation<Any?>) -> Any?)(
            clientCallLogger,
            null,
            this,
        )
    }
}
