/*
 * Feeds pairs of values from the vmda search UI to the model, chosen by kind. The pairs are
 * offsets for the zone image, two line-direction flags, two rectangles for a transition, or a
 * direction with its checked flag. Both arguments are cast to the types the chosen case expects.
 */
package com.pelrafen.an4.ui.search.vmda;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;

import kotlin.jvm.functions.Function2;

public final class VmdaModelBinaryCallback implements Function2 {
    // selects which lambda body runs
    public final int kind;
    public final VmdaModel model;

    public VmdaModelBinaryCallback(VmdaModel vmdaModel, int i) {
        this.kind = i;
        this.model = vmdaModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Only this case returns the helper's own result instead of Unit.
                return VmdaViewKt$VmdaFilterImage$1$1.onOffsetsChanged(this.model, (Offset) obj, (Offset) obj2);
            case 1:
                // The two flags are passed in the order received, so swapping them at the call
                // site swaps their meaning.
                this.model.setLineDirections(((Boolean) obj).booleanValue(), ((Boolean) obj2).booleanValue());
                return kotlin.Unit.INSTANCE;
            case 2:
                this.model.setTransition((Rect) obj, (Rect) obj2);
                return kotlin.Unit.INSTANCE;
            // Kinds 3 and above set one direction's checked flag.
            default:
                this.model.setDirectionChecked((Direction) obj, ((Boolean) obj2).booleanValue());
                return kotlin.Unit.INSTANCE;
        }
    }
}
