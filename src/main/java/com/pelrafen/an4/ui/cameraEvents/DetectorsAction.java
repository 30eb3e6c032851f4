/*
 * Drives a DetectorsModel from no-argument callbacks: kind 0 reloads it, and every other kind
 * resets its filter.
 */
package com.pelrafen.an4.ui.cameraEvents;

import com.pelrafen.an4.utils.FilterInterval;
import kotlin.Unit;
import com.pelrafen.an4.ui.detectors.DetectorsModel;

import kotlin.jvm.functions.Function0;

/**
 * Function0 action for CameraEventsView; kind picks the callback.
 */
public final class DetectorsAction implements Function0 {
    public final DetectorsModel detectors;
    public final int kind;

    public DetectorsAction(DetectorsModel detectors, int kind) {
        this.detectors = detectors;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only 0 means refresh; any other value, negative ones included, takes the reset branch.
        if (kind == 0) {
            detectors.refresh();
        } else {
            // Back to the default interval and any detector.
            detectors.setFilterInterval(FilterInterval.Companion.getDefault());
            detectors.setDetectorId(null);
        }
        // Both branches return Unit, so the caller gets no result to act on.
        return Unit.INSTANCE;
    }
}
