/*
 * Holds the suspended state of a SendChannel<Datagram>.send call on a DatagramSendChannel, keeping
 * the datagram, a mutex and a step label across suspension. On resume it stores the result, flags
 * the label and calls send again with a null datagram and itself as the continuation. The send
 * call then takes up again from the saved state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import io.ktor.network.sockets.Datagram
import io.ktor.network.sockets.DatagramSendChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DatagramSendContinuation(
    val channel: DatagramSendChannel,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {

    var savedValue: Any? = null
    var datagram: Datagram? = null
    var mutex: Mutex? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.result = value
        // The sign bit marks this call as a resume, while the lower bits keep the step that was
        // reached.
        this.label = this.label or Int.MIN_VALUE
        // Re-enters send() with this continuation; the datagram is restored from the saved state.
        return (SendChannel<Datagram>::send as (SendChannel<Datagram>, Datagram?, Continuation<Any?>) -> Any?)(channel, null, this)
    }
}
