package unnamed

import androidx.compose.material.`BottomSheetScaffoldKt$ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection$1`
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PostFlingContinuation(
    val owner: `BottomSheetScaffoldKt$ConsumeSwipeWithinBottomSheetBoundsNestedScrollConnection$1`,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    var savedVelocity: Long = 0L
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this as a resumption, so onPostFling continues from the saved label
        // and savedVelocity. The zero arguments are not used then.
        label = label or Int.MIN_VALUE
        return owner.onPostFling_RZ2iAVY(0L, 0L, this)
    }
}
