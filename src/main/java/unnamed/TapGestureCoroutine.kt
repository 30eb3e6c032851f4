package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Detects taps and hands them to the callback.
class TapGestureCoroutine(
    val callback: () -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures keeps suspending while input continues, and each tap reaches callback
        // through the adapter.
        scope.detectTapGestures(onTap = TapCallbackAdapter(callback, 9))
    }
}
