/*
 * Holds the suspended state of a Connection.tls call, keeping the connection and a step label
 * across suspension. On resume it stores the result, sets the sign bit of label and calls tls
 * again with null arguments and itself as the continuation. The handshake then goes on from the
 * step where it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import io.ktor.network.sockets.Connection
import io.ktor.network.tls.TLSConfig
import io.ktor.network.tls.tls
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class TlsHandshakeContinuation2(
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {

    var connection: Connection? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value
        this.label = this.label or Int.MIN_VALUE

        // Re-enters tls() with this continuation; its arguments are restored from the saved state.
        val tlsCall: suspend (Connection, CoroutineContext, TLSConfig) -> Any = Connection::tls
        return (tlsCall as (Connection?, CoroutineContext?, TLSConfig?, Continuation<Any?>) -> Any?)(null, null, null, this)
    }
}
