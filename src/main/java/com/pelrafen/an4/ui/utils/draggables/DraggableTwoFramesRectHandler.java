package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores a Rect into the state. Both kinds do the same: each frame of DraggableTwoFrames keeps its
 * own rect this way.
 */
public final class DraggableTwoFramesRectHandler implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState state;

    public DraggableTwoFramesRectHandler(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object assignRect;
        // The argument must be a Rect; anything else throws ClassCastException at this cast.
        Rect it = (Rect) obj;
        int i = this.kind;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                mutableState.setValue(it);
                assignRect = Unit.INSTANCE;
                break;
            default:
                mutableState.setValue(it);
                assignRect = Unit.INSTANCE;
                break;
        }
        return assignRect;
    }
}
