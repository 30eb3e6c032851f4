/*
 * Drag handler for a frame described by four states: on each drag event it passes the four states,
 * the PointerInputChange and the drag Offset to a shared onDrag function chosen by kind. Kind 0
 * uses DraggableFrameDragLtAndRb's handler and any other kind uses CornersDrag's, and that
 * handler's Unit result is returned.
 */
package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DraggableFrameGestureHandler implements Function2<PointerInputChange, Offset, Unit> {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    public DraggableFrameGestureHandler(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int kind) {
        this.kind = kind;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(PointerInputChange change, Offset offset) {
        Unit onDrag;
        int i = this.kind;
        // The locals shuffle the fields, yet both calls pass the states in constructor order
        // (first, second, third, fourth), so reordering the constructor's arguments changes what
        // each onDrag receives.
        MutableState mutableState = this.thirdState;
        MutableState mutableState2 = this.fourthState;
        MutableState mutableState3 = this.firstState;
        MutableState mutableState4 = this.secondState;
        switch (i) {
            case 0:
                onDrag = DraggableFrameDragLtAndRb.Companion.getOnDrag().invoke(mutableState3, mutableState4, mutableState, mutableState2, change, offset);
                break;
            default:
                onDrag = CornersDrag.INSTANCE.getOnDrag().invoke(mutableState3, mutableState4, mutableState, mutableState2, change, offset);
                break;
        }
        return onDrag;
    }
}
