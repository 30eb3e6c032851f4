/*
 * Routes a single value from the face search UI into one of five FaceModel setters, chosen by the
 * kind. The value is cast to the type the chosen setter expects, so a value of the wrong type
 * throws ClassCastException. Every kind except 2 passes the value through unchanged.
 */
package com.pelrafen.an4.ui.search.face;

import android.graphics.Bitmap;

import com.pelrafen.an4.ui.detectors.Appearance;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

public final class FaceModelSetterCallback implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final FaceModel model;

    public FaceModelSetterCallback(FaceModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                this.model.setFaceImage((Bitmap) obj);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.model.setFilterInterval((FilterInterval) obj);
                return kotlin.Unit.INSTANCE;
            case 2:
                // The whole percent is divided by the float 100f, so the fraction keeps its
                // decimals. For example, 85 becomes 0.85f, where integer division would give 0.
                this.model.setAccuracy(((Integer) obj).intValue() / 100f);
                return kotlin.Unit.INSTANCE;
            case 3:
                this.model.setAppearance((Appearance) obj);
                return kotlin.Unit.INSTANCE;
            // Every kind above 3 lands here, and a null value fails when it is unboxed.
            default:
                this.model.setCropImages(((Boolean) obj).booleanValue());
                return kotlin.Unit.INSTANCE;
        }
    }
}
