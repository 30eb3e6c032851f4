package com.pelrafen.an4.ui.detectors;

import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

/**
 * Three filter setters share one class, and kind fixes which argument type invoke accepts.
 */
public final class DetectorsFilterCallback implements Function1 {
    public final int kind;
    public final DetectorsModel model;

    public DetectorsFilterCallback(DetectorsModel detectorsModel, int i) {
        this.kind = i;
        this.model = detectorsModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 takes a FilterInterval and kind 1 takes a String. Any other kind takes an Integer
        // that is unboxed, so a null argument there throws NullPointerException.
        switch (this.kind) {
            case 0:
                return DetectorsViewKt$DetectorsView$5$2.invoke$lambda$2$lambda$1(this.model, (FilterInterval) obj);
            case 1:
                return DetectorsViewKt$DetectorsView$5$2.invoke$lambda$4$lambda$3(this.model, (String) obj);
            default:
                return DetectorsViewKt$DetectorsView$5$2.invoke$lambda$6$lambda$5(this.model, ((Integer) obj).intValue());
        }
    }
}
