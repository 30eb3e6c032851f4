/*
 * Drag handler for the range bar: each drag event forwards two floats, the
 * BoxWithConstraintsScope, two MutableStates, the PointerInputChange and the drag Offset to one of
 * two onDrag functions. The constructor used decides which: the scope-first constructor sets kind
 * 0 and the float-first constructor sets kind 1. Both kinds pass their arguments in the same
 * order, so only the chosen onDrag differs.
 */
package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function2;

public final class RichRangeBarGestureHandler implements Function2 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final float firstValue;
    public final float secondValue;
    public final BoxWithConstraintsScope boxScope;
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * Kind 0 constructor. Its arguments take a different order, but they land in the same fields
     * as in the kind 1 constructor, so the two constructors differ only in kind.
     */
    public RichRangeBarGestureHandler(BoxWithConstraintsScope boxWithConstraintsScope, float f, float f2, MutableState mutableState, MutableState mutableState2) {
        this.kind = 0;
        this.boxScope = boxWithConstraintsScope;
        this.firstValue = f;
        this.secondValue = f2;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object result;
        PointerInputChange change = (PointerInputChange) obj;
        Offset offset = (Offset) obj2;
        int i = this.kind;
        BoxWithConstraintsScope boxWithConstraintsScope = this.boxScope;
        MutableState mutableState = this.firstState;
        MutableState mutableState2 = this.secondState;
        // Whatever the kind, both onDrag calls take firstValue, scope, firstState, secondValue and
        // secondState, followed by the event.
        float f2 = this.firstValue;
        float f3 = this.secondValue;
        switch (i) {
            case 0:
                result = RichRangeBarKt$RichRangeBar$1$1$3$1.onDrag(f2, boxWithConstraintsScope, mutableState, f3, mutableState2, change, offset);
                break;
            default:
                result = RichRangeBarKt$RichRangeBar$1$1$7$1.onDrag(f2, boxWithConstraintsScope, mutableState, f3, mutableState2, change, offset);
                break;
        }
        return result;
    }

    public RichRangeBarGestureHandler(float f, BoxWithConstraintsScope boxWithConstraintsScope, MutableState mutableState, float f2, MutableState mutableState2) {
        this.kind = 1;
        this.firstValue = f;
        this.boxScope = boxWithConstraintsScope;
        this.firstState = mutableState;
        this.secondValue = f2;
        this.secondState = mutableState2;
    }
}
