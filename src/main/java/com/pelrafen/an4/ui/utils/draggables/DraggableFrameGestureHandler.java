package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function2;

/**
 * Drag handler over four states. Kind 0 picks one handler and any other kind the second one.
 */
public final class DraggableFrameGestureHandler implements Function2 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    public DraggableFrameGestureHandler(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.kind = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object onDrag;
        PointerInputChange change = (PointerInputChange) obj;
        Offset offset = (Offset) obj2;
        int i = this.kind;
        // The locals are shuffled, but both calls pass firstState, secondState, thirdState and
        // fourthState in that order, then the change and offset.
        MutableState mutableState = this.thirdState;
        MutableState mutableState2 = this.fourthState;
        MutableState mutableState3 = this.firstState;
        MutableState mutableState4 = this.secondState;
        switch (i) {
            case 0:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$13$1.onDrag(mutableState3, mutableState4, mutableState, mutableState2, change, offset);
                break;
            default:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$9$1.onDrag(mutableState3, mutableState4, mutableState, mutableState2, change, offset);
                break;
        }
        return onDrag;
    }
}
