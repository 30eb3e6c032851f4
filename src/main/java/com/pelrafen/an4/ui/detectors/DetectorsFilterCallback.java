/*
 * Lets one Function1 class set any of three DetectorsModel filters, chosen by kind. Kind 0 sets a
 * FilterInterval, kind 1 sets a camera id string, and any other kind sets an event type id from an
 * Integer. Each returns Unit.
 */
package com.pelrafen.an4.ui.detectors;

import kotlin.Unit;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

public final class DetectorsFilterCallback implements Function1 {
    public final int kind;
    public final DetectorsModel model;

    public DetectorsFilterCallback(DetectorsModel detectorsModel, int i) {
        this.kind = i;
        this.model = detectorsModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument's runtime type must match the kind. For example, a kind 1 callback given an
        // Integer throws ClassCastException, and a null in the default branch fails on unboxing.
        switch (this.kind) {
            case 0:
                this.model.setFilterInterval((FilterInterval) obj);
                return Unit.INSTANCE;
            case 1:
                this.model.setCameraId((String) obj);
                return Unit.INSTANCE;
            default:
                this.model.setEventTypeId(((Integer) obj).intValue());
                return Unit.INSTANCE;
        }
    }
}
