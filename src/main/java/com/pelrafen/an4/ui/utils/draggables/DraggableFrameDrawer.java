/*
 * Draw callback for the draggable frame: given a DrawScope, it draws one corner's lines by passing
 * the three captured floats to the matching DraggableFrameContentKt helper. Kind 0 draws the
 * top-start corner, kind 1 the top-end, kind 2 the bottom-end, and any other kind the
 * bottom-start.
 */
package com.pelrafen.an4.ui.utils.draggables;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DraggableFrameDrawer implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final float first;
    public final float second;
    public final float third;

    public DraggableFrameDrawer(float f, float f2, float f3, int kind) {
        this.kind = kind;
        this.first = f;
        this.second = f2;
        this.third = f3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object drawBottomEndCorner;
        DrawScope drawFrameBody = (DrawScope) obj;
        int i = this.kind;
        // The locals read the fields in a different order, but each helper still receives first,
        // second and third in constructor order, so every corner gets the same three values.
        float f = this.second;
        float f2 = this.first;
        float f3 = this.third;
        switch (i) {
            case 0:
                DraggableFrameContentKt.drawTopStartCornerLines(drawFrameBody, f2, f, f3);
                drawBottomEndCorner = Unit.INSTANCE;
                break;
            case 1:
                DraggableFrameContentKt.drawTopEndCornerLines(drawFrameBody, f2, f, f3);
                drawBottomEndCorner = Unit.INSTANCE;
                break;
            case 2:
                DraggableFrameContentKt.drawBottomEndCornerLines(drawFrameBody, f2, f, f3);
                drawBottomEndCorner = Unit.INSTANCE;
                break;
            default:
                DraggableFrameContentKt.drawBottomStartCornerLines(drawFrameBody, f2, f, f3);
                drawBottomEndCorner = Unit.INSTANCE;
                break;
        }
        return drawBottomEndCorner;
    }
}
