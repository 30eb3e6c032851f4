package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;

import kotlin.jvm.functions.Function1;

/**
 * Stores a Rect into the state. Kind 0 uses assignRectPx; any other kind uses assignRect.
 */
public final class DraggableTwoFramesRectHandler implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState state;

    public DraggableTwoFramesRectHandler(MutableState mutableState, int i) {
        this.kind = i;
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
                assignRect = DraggableTwoFramesKt$DraggableTwoFrames$2.assignRectPx(mutableState, it);
                break;
            default:
                assignRect = DraggableTwoFramesKt$DraggableTwoFrames$2.assignRect(mutableState, it);
                break;
        }
        return assignRect;
    }
}
