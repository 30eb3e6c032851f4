/*
 * Wraps one of four no-argument actions behind a Kotlin Function0, so a single class can serve
 * several call sites. The kind passed at construction decides how the untyped target is cast and
 * used, so target must match that kind or invoke throws ClassCastException.
 */
package com.pelrafen.an4.ui.search.face;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FaceModelActionCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;

    public FaceModelActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Function0) this.target).invoke();
            case 1:
                // Calls the one-argument function with null and returns whatever it returns.
                return ((Function1) this.target).invoke(null);
            case 2:
                return ((Prefs) this.target).getEventsTileSizeDp();
            // Every kind above 2 lands here, so target must then be a FaceModel.
            default:
                ((FaceModel) this.target).cancel();
                return kotlin.Unit.INSTANCE;
        }
    }
}
