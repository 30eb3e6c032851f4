/*
 * Installs tap detection on a pointer input scope. Single taps go to an EnabledTapCallback
 * wrapping onTap. Double taps, when enabled, toggle the zoom between minZoom and maxZoom through
 * onZoomChange and reset the pan offset to zero.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class ZoomTapGestureLambda(
    val minZoom: Float,
    val onZoomChange: (Float) -> Unit,
    val maxZoom: Float,
    val zoomState: State<Float>,
    val offsetState: MutableState<Offset>,
    val isDoubleTapEnabled: Boolean,
    val onTap: () -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // takeIf gives null when double tap is off, and detectTapGestures then reports single taps
        // without waiting for a possible second tap.
        pointerInputScope.detectTapGestures(
            onDoubleTap = { offset: Offset ->
                onDoubleTap(minZoom, onZoomChange, maxZoom, zoomState, offsetState, offset)
            }.takeIf { isDoubleTapEnabled },
            onTap = EnabledTapCallback(true, 0, onTap),
        )
    }

    companion object {
        @JvmStatic
        fun handleTap(enabled: Boolean, action: () -> Unit, offset: Offset) {
            if (enabled) {
                action()
            }
        }

        // Switches between the two zoom levels and resets the offset
        @JvmStatic
        fun onDoubleTap(
            minZoom: Float,
            onZoomChange: (Float) -> Unit,
            maxZoom: Float,
            zoomState: State<Float>,
            offsetState: MutableState<Offset>,
            offset: Offset,
        ) {
            // Uses exact float equality: with min 1 and max 3, zoom 1 goes to 3, while 1.5 or 3
            // both go back to 1. zoomState is only read here; the new zoom is reported through
            // onZoomChange.
            if (zoomState.value == minZoom) {
                onZoomChange(maxZoom)
                offsetState.value = Offset(0.0f, 0.0f)
            } else {
                onZoomChange(minZoom)
                offsetState.value = Offset(0.0f, 0.0f)
            }
        }
    }
}
