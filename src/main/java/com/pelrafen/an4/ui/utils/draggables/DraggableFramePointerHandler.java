package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function2;

/**
 * Routes a drag event to one of six frame drag handlers by kind. Each handler gets both states in
 * constructor order, then the pointer change and offset.
 */
public final class DraggableFramePointerHandler implements Function2 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public DraggableFramePointerHandler(MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object onDrag;
        // Arguments must be a PointerInputChange and then an Offset; any other type throws
        // ClassCastException here.
        PointerInputChange change = (PointerInputChange) obj;
        Offset offset = (Offset) obj2;
        int i = this.kind;
        MutableState mutableState = this.secondState;
        MutableState mutableState2 = this.firstState;
        switch (i) {
            case 0:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$11$1.onDrag(mutableState2, mutableState, change, offset);
                break;
            case 1:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$3$1.onDrag(mutableState2, mutableState, change, offset);
                break;
            case 2:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$4$1.onDrag(mutableState2, mutableState, change, offset);
                break;
            case 3:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$5$1.onDrag(mutableState2, mutableState, change, offset);
                break;
            case 4:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$6$1.onDrag(mutableState2, mutableState, change, offset);
                break;
            // Kind 5 and any larger or negative value go to this last handler.
            default:
                onDrag = DraggableFrameKt$DraggableFrame$5$5$7$1.onDrag(mutableState2, mutableState, change, offset);
                break;
        }
        return onDrag;
    }
}
