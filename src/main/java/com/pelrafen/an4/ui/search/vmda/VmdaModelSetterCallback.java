/*
 * Routes one value from the vmda filter UI to the matching VmdaModel setter, or for kind 7 answers
 * a question, chosen by kind. Kinds 0 to 9 need a VmdaModel as target, and any other kind needs a
 * MutableState. The value is cast to the type that kind expects, so a mismatch throws
 * ClassCastException.
 */
package com.pelrafen.an4.ui.search.vmda;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;

import com.pelrafen.an4.ui.detectors.Appearance;
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody;

import kotlin.jvm.functions.Function1;

public final class VmdaModelSetterCallback implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;

    public VmdaModelSetterCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((VmdaModel) this.target).setZone((Rect) obj);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((VmdaModel) this.target).setColor((VmdaSearchRequestBody.ObjectProperties.Color) obj);
                return kotlin.Unit.INSTANCE;
            // Kinds 2, 3 and 4 each pass an Interval straight through for width, height and
            // velocity. A null Interval reaches the setter unchanged.
            case 2:
                ((VmdaModel) this.target).setWidth((Interval) obj);
                return kotlin.Unit.INSTANCE;
            case 3:
                ((VmdaModel) this.target).setHeight((Interval) obj);
                return kotlin.Unit.INSTANCE;
            case 4:
                ((VmdaModel) this.target).setVelocity((Interval) obj);
                return kotlin.Unit.INSTANCE;
            case 5:
                // Duration and count are unboxed before the setter, so a null value throws here
                // instead of clearing the filter.
                int intValue = ((Integer) obj).intValue();
                ((VmdaModel) this.target).setDuration(intValue);
                return kotlin.Unit.INSTANCE;
            case 6:
                int intValue2 = ((Integer) obj).intValue();
                ((VmdaModel) this.target).setCount(intValue2);
                return kotlin.Unit.INSTANCE;
            case 7:
                // Only this kind returns a value: whether the model's current directions include
                // the given one, boxed as a Boolean.
                return ((VmdaModel) this.target).getDirections().contains((Direction) obj);
            case 8:
                ((VmdaModel) this.target).setAppearance((Appearance) obj);
                return kotlin.Unit.INSTANCE;
            case 9:
                ((VmdaModel) this.target).setCropImages(((Boolean) obj).booleanValue());
                return kotlin.Unit.INSTANCE;
            // Kinds 10 and above ignore the value and set the state to true.
            default:
                // The filter dialog opens whatever the flag says.
                ((MutableState) this.target).setValue(true);
                return kotlin.Unit.INSTANCE;
        }
    }
}
