/*
 * Sends one pointer-input callback value to a TextDragObserver according to kind. Kinds 0 and 1
 * pass an Offset to onStart, and every other kind treats the value as a PointerInputChange drag; a
 * value of the wrong type throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange

internal class TextDragEventHandler(val observer: TextDragObserver, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> observer.onStart(it as Offset)
            1 -> observer.onStart(it as Offset)
            2 -> {
                // The movement since the previous event goes to onDrag, and consume then marks the
                // change as consumed for later handlers.
                val change = it as PointerInputChange
                observer.onDrag(change.positionChange())
                change.consume()
            }
            3 -> {
                val change = it as PointerInputChange
                observer.onDrag(change.positionChange())
                change.consume()
            }
            else -> {
                val change = it as PointerInputChange
                observer.onDrag(change.positionChange())
                change.consume()
            }
        }
    }
}
