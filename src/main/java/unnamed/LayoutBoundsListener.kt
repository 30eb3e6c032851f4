/*
 * Feeds layout measurements into a PopupPositionState and asks it to recompute the position after
 * each update. Mode 0 expects LayoutCoordinates and stores the parent's window-space bounds. Any
 * other mode expects an IntSize and stores the popup content's size. The argument's type must
 * match the mode, or the cast throws.
 */
package unnamed

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

class LayoutBoundsListener(val state: PopupPositionState, val mode: Int)

internal val LayoutBoundsListener.invoke: (Any?) -> Unit
    get() = { value ->
        when (this@invoke.mode) {
            0 -> {
                // The !! throws if the node has no parent layout. The window position is rounded
                // to whole pixels, so 12.5 becomes 13.
                val rect = (value as LayoutCoordinates).parentLayoutCoordinates!!.let { parent ->
                    val size = parent.size
                    val positionInWindow = parent.positionInWindow()
                    IntRect(
                        offset = IntOffset(
                            x = positionInWindow.x.roundToInt(),
                            y = positionInWindow.y.roundToInt()
                        ),
                        size = size,
                    )
                }
                this@invoke.state.parentBounds.value = rect
                this@invoke.state.updatePosition()
            }
            else -> {
                val size = value as IntSize
                this@invoke.state.popupContentSize.value = size
                this@invoke.state.updatePosition()
            }
        }
    }
