/*
 * Connects Play services Task callbacks to a suspended coroutine. Success resumes the continuation
 * with the result, and failure resumes it with the exception, which is rethrown at the suspension
 * point.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuationImpl

internal class TaskContinuationListener(
    private val continuation: CancellableContinuationImpl<Any?>,
    private val kind: Int,
) : OnSuccessListener<Any?>, OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (kind) {
            1 -> {
                continuation.resumeWithException(exception)
            }
            else -> {
                continuation.resumeWithException(exception)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        // The result passes through untyped as Any?, so a null Task result resumes with null.
        continuation.resume(result)
    }
}
