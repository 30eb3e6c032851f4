/*
 * Turns a drag Offset into a thumb move on a draggable line: kind 0 passes both states and the
 * offset to dragStartThumb, and any other kind passes them to dragEndThumb, returning that
 * function's result. Both kinds pass the states in constructor order, first then second.
 */
package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class DraggableLineOffsetHandler implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public DraggableLineOffsetHandler(MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object dragEndThumb;
        Offset it = (Offset) obj;
        int i = this.kind;
        MutableState mutableState = this.secondState;
        MutableState mutableState2 = this.firstState;
        switch (i) {
            case 0:
                dragEndThumb = DraggableLineKt$DraggableLine$3.dragStartThumb(mutableState2, mutableState, it);
                break;
            default:
                dragEndThumb = DraggableLineKt$DraggableLine$3.dragEndThumb(mutableState2, mutableState, it);
                break;
        }
        return dragEndThumb;
    }
}
