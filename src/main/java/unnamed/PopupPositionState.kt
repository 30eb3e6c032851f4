package unnamed

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Where a popup goes: the anchor's window bounds and the popup's measured size, from which
 * [updatePosition] asks [positionProvider] for the popup's offset once both are known.
 */
class PopupPositionState(
    private val positionProvider: PopupPositionProvider,
    private val windowSize: IntSize,
    private val layoutDirection: LayoutDirection,
) {
    val parentBounds = mutableStateOf<IntRect?>(null)
    val popupContentSize = mutableStateOf<IntSize?>(null)
    val position = mutableStateOf<IntOffset?>(null)

    fun updatePosition() {
        val anchorBounds = parentBounds.value ?: return
        val contentSize = popupContentSize.value ?: return
        position.value = positionProvider.calculatePosition(anchorBounds, windowSize, layoutDirection, contentSize)
    }
}
