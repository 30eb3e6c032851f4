/*
 * Runs drag gesture detection in the given pointer input scope and reports each drag to the text
 * drag observer.
 */
package unnamed

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.detectDragGesturesWithObserver
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DragGestureCoroutine(
    private val scope: PointerInputScope,
    private val observer: TextDragObserver,
) {

    suspend operator fun invoke() {
        scope.detectDragGesturesWithObserver(observer)
    }
}
