package com.pelrafen.an4.ui.search.vmda;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Rect;

import com.pelrafen.an4.ui.detectors.Appearance;
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody;

import kotlin.jvm.functions.Function1;

/**
 * Eleven single-argument callbacks. target is a VmdaModel for kinds 0 to 9 and a MutableState for
 * the default branch.
 */
public final class VmdaModelCallbackA implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;

    public VmdaModelCallbackA(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return VmdaViewKt$VmdaFilterImage$1$1.onRectChanged((VmdaModel) this.target, (Rect) obj);
            case 1:
                return VmdaViewKt$VmdaFilterRows$1$11.selectColor((VmdaModel) this.target, (VmdaSearchRequestBody.ObjectProperties.Color) obj);
            case 2:
                // Width and height take the same Interval type and go to the same handler class,
                // so swapping kinds 2 and 3 still compiles but changes the wrong bound.
                return VmdaViewKt$VmdaFilterRows$1$12.onWidthChanged((VmdaModel) this.target, (Interval) obj);
            case 3:
                return VmdaViewKt$VmdaFilterRows$1$12.onHeightChanged((VmdaModel) this.target, (Interval) obj);
            case 4:
                return VmdaViewKt$VmdaFilterRows$1$13.onVelocityChanged((VmdaModel) this.target, (Interval) obj);
            case 5:
                // Duration and count arrive boxed, and a null Integer throws NullPointerException
                // on unboxing.
                int intValue = ((Integer) obj).intValue();
                return VmdaViewKt$VmdaFilterRows$1$14.onDurationChanged((VmdaModel) this.target, intValue);
            case 6:
                int intValue2 = ((Integer) obj).intValue();
                return VmdaViewKt$VmdaFilterRows$1$15.onCountChanged((VmdaModel) this.target, intValue2);
            case 7:
                return VmdaViewKt$VmdaFilterRows$1$9.isDirectionSelected((VmdaModel) this.target, (Direction) obj);
            case 8:
                return VmdaViewKt$VmdaSearchView$4$1.setAppearance((VmdaModel) this.target, (Appearance) obj);
            case 9:
                return VmdaViewKt$VmdaSearchView$4$1.setCropImages((VmdaModel) this.target, ((Boolean) obj).booleanValue());
            default:
                return VmdaViewKt$VmdaSearchView$7$3.showFilterDialog((MutableState) this.target, ((Boolean) obj).booleanValue());
        }
    }
}
