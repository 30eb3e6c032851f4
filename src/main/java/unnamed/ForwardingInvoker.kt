/*
 * Packs several unrelated two-argument callbacks into one function object, where the integer kind
 * picks how target and arguments are cast and used. Kinds 0, 2, 4 and every other value forward to
 * model methods. Kind 1 completes a CompletableDeferred from a value-or-error pair. Kind 3 checks
 * one coroutine context element against a SafeCollector's collect context and returns an updated
 * count. A kind paired with the wrong target type fails with a ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import com.pelrafen.an4.ui.camera.CameraModel
import com.pelrafen.an4.ui.event.EventItemModel
import com.pelrafen.an4.ui.multicam.MulticamModel
import com.pelrafen.an4.ui.ptz.PtzModel
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.model.axxonnext.events.Severity
import java.util.concurrent.CompletionException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.transitiveCoroutineParent

@OptIn(InternalCoroutinesApi::class)
internal class ForwardingInvoker(
    val target: Any?,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> (target as EventItemModel).completeAlert(p1 as Severity, p2 as String)
        1 -> {
            try {
                // A null second argument means success, and the first argument becomes the
                // deferred's value.
                if (p2 == null) (target as CompletableDeferred<Any?>).complete(p1)
                else {
                    var e = p2 as Throwable?
                    if (e is CompletionException) { e = (e as CompletionException?)?.cause ?: e }
                    (target as CompletableDeferred<Any?>).completeExceptionally(e!!)
                }
            } catch (t: Throwable) {
                // Anything thrown while completing goes to the coroutine exception handler instead
                // of the caller.
                handleCoroutineException(EmptyCoroutineContext, t)
            }
        }
        2 -> (target as PtzModel).pointMove(p1 as Float, p2 as Float)
        3 -> {
            // Here p1 is a running count and p2 is one element of the emitting context. The result
            // counts elements that match the collector's context.
            val key = (p2 as CoroutineContext.Element).key
            val oldElement = (target as SafeCollector<*>).collectContext.get(key)
            if (key === Job.Key) {
                val oldJob = oldElement as Job?
                val newJob = (p2 as Job).transitiveCoroutineParent(oldJob)
                // The emitting job must resolve to the collector's own job, or emission is
                // refused.
                if (newJob !== oldJob) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $newJob, expected child of $oldJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // The Job element adds to the count only when the collect context had a job, so 2
                // becomes 3 in that case and stays 2 otherwise.
                if (oldJob != null) p1 as Int + 1 else p1
            } else {
                val intValue = p1 as Int
                // A matching element turns a count of 2 into 3. A differing element returns
                // Int.MIN_VALUE instead of a count.
                if (p2 === oldElement) intValue + 1 else Int.MIN_VALUE
            }
        }
        4 -> (target as CameraModel).setPlayMethodAndSave(p1 as Player.Method, p2 as Boolean)
        else -> {
            (target as MulticamModel).setPlayMethod(p1 as Player.Method, p2 as Boolean)
        }
    }

}
