/*
 * Drag handler holding two MutableStates: on each drag event it forwards both states, the
 * PointerInputChange and the drag Offset to one of six onDrag functions picked by kind. Kinds 0 to
 * 4 select DraggableFrameDragRbBounds, DraggableFrameDragLt, DraggableFrameDragRb, TopStartDrag
 * and BottomEndDrag in that order, and any other kind falls back to FrameMoveDrag.
 */
package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DraggableFramePointerHandler implements Function2<PointerInputChange, Offset, Unit> {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public DraggableFramePointerHandler(MutableState mutableState, MutableState mutableState2, int kind) {
        this.kind = kind;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(PointerInputChange change, Offset offset) {
        Unit onDrag;
        int i = this.kind;
        // Whatever the kind, firstState is passed first and secondState second, so every onDrag
        // gets them in constructor order.
        MutableState mutableState = this.secondState;
        MutableState mutableState2 = this.firstState;
        switch (i) {
            case 0:
                onDrag = DraggableFrameDragRbBounds.Companion.getOnDrag().invoke(mutableState2, mutableState, change, offset);
                break;
            case 1:
                onDrag = DraggableFrameDragLt.Companion.getOnDrag().invoke(mutableState2, mutableState, change, offset);
                break;
            case 2:
                onDrag = DraggableFrameDragRb.Companion.getOnDrag().invoke(mutableState2, mutableState, change, offset);
                break;
            case 3:
                onDrag = TopStartDrag.INSTANCE.getOnDrag().invoke(mutableState2, mutableState, change, offset);
                break;
            case 4:
                onDrag = BottomEndDrag.INSTANCE.getOnDrag().invoke(mutableState2, mutableState, change, offset);
                break;
            // Any kind outside 0 to 4, negatives included, reaches FrameMoveDrag.
            default:
                onDrag = FrameMoveDrag.INSTANCE.getOnDrag().invoke(mutableState2, mutableState, change, offset);
                break;
        }
        return onDrag;
    }
}
