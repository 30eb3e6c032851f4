/*
 * Feeds plate search inputs into a PlateModel, one on each call: kind 0 sets the interval, kind 1
 * the plate text and any other kind the camera id.
 */
package com.pelrafen.an4.ui.cameraEvents;

import kotlin.Unit;
import com.pelrafen.an4.ui.search.plate.PlateModel;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

/**
 * Function1 action for CameraEventsView; kind picks the callback.
 */
public final class PlateFilterHandler implements Function1 {
    public final PlateModel model;
    public final int kind;

    public PlateFilterHandler(PlateModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        switch (kind) {
            case 0: model.setFilterInterval((FilterInterval) param); return Unit.INSTANCE;
            // Kind 1 and the default both take a String, so a wrong kind stores the text in the
            // other field with no cast error.
            case 1: model.setPlate((String) param); return Unit.INSTANCE;
            default: model.setCameraId((String) param); return Unit.INSTANCE;
        }
    }
}
