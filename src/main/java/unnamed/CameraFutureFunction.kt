/*
 * Turns an input into a ListenableFuture in one of three ways chosen by kind. Each branch casts
 * target to the type it needs, so a mismatched target throws ClassCastException. Kind 0 waits,
 * with a time limit, for a camera result check when the input is true, and otherwise completes at
 * once with null. Kind 1 returns the future from target.d.h(), and any other kind hands the input
 * to a FutureFactory.
 */
package unnamed

import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.TimeUnit

class CameraFutureFunction(
    val target: Any?,
    val kind: Int
) : AsyncFunction<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): ListenableFuture<Any?> {
        val target = this.target
        return when (kind) {
            0 -> {
                val enabled = input as Boolean?
                val timeoutControl = target as CameraControlTimeout
                val future: ListenableFuture<*>
                // A null input counts as false here and gives the immediate null future.
                if (true == enabled) {
                    val nanos = timeoutControl.timeoutNanos
                    val checker = CaptureResultCheck(9)
                    // The conversion truncates to whole milliseconds: 1_500_000_000 ns gives 1500
                    // ms, and 999_999 ns gives 0.
                    val millis = TimeUnit.NANOSECONDS.toMillis(nanos)
                    val resultListener = androidx.camera.camera2.internal.c(checker)
                    val cameraControl: Camera2CameraControlImpl = timeoutControl.cameraControl
                    cameraControl.a(resultListener)
                    // Removes the result listener again once its future is done
                    val removeListener = CameraTask(20, cameraControl, resultListener)
                    val resultFuture = resultListener.b
                    resultFuture.addListener(removeListener, cameraControl.b)
                    future = Futures.makeTimeoutFuture(millis, timeoutControl.scheduler, null, true, resultFuture)
                } else {
                    future = Futures.immediateFuture(null)
                }
                future as ListenableFuture<Any?>
            }

            1 -> (target as androidx.camera.view.a).d.h() as ListenableFuture<Any?>

            else -> (target as FutureFactory).invoke(input) as ListenableFuture<Any?>
        }
    }
}
