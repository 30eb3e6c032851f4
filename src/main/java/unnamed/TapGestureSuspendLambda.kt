/*
 * Suspending pointer-input block that runs detectTapGestures on the scope it receives and calls
 * onTap on each tap.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureSuspendLambda(
    val onTap: () -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = {
            onTap.invoke()
        })
    }
}
