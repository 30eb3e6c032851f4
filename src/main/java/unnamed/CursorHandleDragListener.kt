/*
 * Handles each drag step of the text field's cursor handle: it adds the step to a running total,
 * reports the handle at its start offset plus that total, then moves the cursor to the nearest
 * text offset. The pointer change is consumed and haptic feedback performed only when the cursor
 * moved.
 */
package unnamed

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

class CursorHandleDragListener(
    val accumulatedDrag: Ref.LongRef,
    val selectionState: TextFieldSelectionState,
    val initialCursorOffset: Ref.LongRef,
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Offsets are kept as packed longs in the Ref holders, so the total survives between
        // calls; for example, steps (2,0) then (3,1) give (5,1).
        accumulatedDrag.element = (Offset(accumulatedDrag.element) + offset).packedValue
        selectionState.updateHandleDragging(
            Handle.Cursor,
            Offset(initialCursorOffset.element) + Offset(accumulatedDrag.element)
        )
        val updatedOffset =
            selectionState.placeCursorAtNearestOffset(selectionState.handleDragPosition)
        val didOffsetChange = updatedOffset
        if (didOffsetChange) {
            change.consume()
        }
        if (didOffsetChange) {
            selectionState.h?.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        }
    }
}
