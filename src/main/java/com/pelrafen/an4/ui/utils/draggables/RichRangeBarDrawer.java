package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

/**
 * Canvas draw callback for the range bar: each invoke passes the captured color, two floats, the
 * BoxWithConstraintsScope and two State objects, together with the DrawScope, to drawBar and
 * returns its result. The States are kept as objects rather than values, so drawBar can read their
 * current values on each draw.
 */
public final class RichRangeBarDrawer implements Function1 {
    public final BoxWithConstraintsScope boxScope;
    public final State firstState;
    public final float secondValue;
    public final State secondState;
    public final long color;
    public final float firstValue;

    /**
     * The constructor takes color, float, scope, state, float, state, which is the order drawBar
     * expects them.
     */
    public RichRangeBarDrawer(long j, float f, BoxWithConstraintsScope boxWithConstraintsScope, State state, float f2, State state2) {
        this.boxScope = boxWithConstraintsScope;
        this.firstState = state;
        this.secondValue = f2;
        this.secondState = state2;
        this.color = j;
        this.firstValue = f;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        DrawScope Canvas = (DrawScope) obj;
        return RichRangeBarKt$RichRangeBar$1$1.drawBar(this.color, this.firstValue, this.boxScope, this.firstState, this.secondValue, this.secondState, Canvas);
    }
}
