/*
 * Writes one filter value into a DetectorsModel on each call: kind 0 sets the interval, kind 1 the
 * event type id and any other kind the detector id.
 */
package com.pelrafen.an4.ui.cameraEvents;

import kotlin.Unit;
import com.pelrafen.an4.ui.detectors.DetectorsModel;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

/**
 * Function1 action for CameraEventsView; kind picks the callback.
 */
public final class DetectorsFilterHandler implements Function1 {
    public final DetectorsModel model;
    public final int kind;

    public DetectorsFilterHandler(DetectorsModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        switch (kind) {
            case 0: model.setFilterInterval((FilterInterval) param); return Unit.INSTANCE;
            case 1: model.setEventTypeId((Integer) param); return Unit.INSTANCE;
            // Casting null to String succeeds, so a null detector id reaches the model, as it does
            // when DetectorsAction resets its filter.
            default: model.setDetectorId((String) param); return Unit.INSTANCE;
        }
    }
}
