/*
 * Suspension frame used when calling handshake.c. On resume it records the result, sets the sign
 * bit of label, and returns whatever handshake.c returns when given this frame.
 */
package unnamed

import io.ktor.network.tls.TLSClientHandshake

import java.io.IOException
import java.security.NoSuchAlgorithmException

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TlsHandshakeContinuation(
    val handshake: TLSClientHandshake,
    completion: Continuation<Any?>?
    ) : ContinuationImpl(completion) {
    lateinit var savedHandshake: TLSClientHandshake
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    /**
     * Declares these checked exceptions so that Java callers can catch them if they come out of
     * the handshake call.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? = handshake.c(this.also{
        this.result = result
        // Only the sign bit is set; the lower bits of label stay as they were.
        label = this.label or Int.MIN_VALUE
    })
}
