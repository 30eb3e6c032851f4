/*
 * Feeds face search inputs into a FaceModel, one on each call: kind 0 sets the reference bitmap,
 * kind 1 the interval and any other kind the accuracy.
 */
package com.pelrafen.an4.ui.cameraEvents;

import kotlin.Unit;
import android.graphics.Bitmap;

import com.pelrafen.an4.ui.search.face.FaceModel;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

/**
 * Function1 action for CameraEventsView; kind picks the callback.
 */
public final class FaceFilterHandler implements Function1 {
    public final FaceModel model;
    public final int kind;

    public FaceFilterHandler(FaceModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        switch (kind) {
            case 0: model.setFaceImage((Bitmap) param); return Unit.INSTANCE;
            case 1: model.setFilterInterval((FilterInterval) param); return Unit.INSTANCE;
            // The Integer percentage is divided by 100f, so 85 becomes 0.85; a null argument
            // throws NullPointerException on unboxing.
            default: model.setAccuracy(((Integer) param) / 100f); return Unit.INSTANCE;
        }
    }
}
