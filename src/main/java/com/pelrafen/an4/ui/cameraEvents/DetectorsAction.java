package com.pelrafen.an4.ui.cameraEvents;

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
        // Only kind 0 refreshes. Every other value resets the filter, so an unexpected kind never
        // fails and resets instead.
        return kind == 0
            ? CameraEventsViewKt$CameraEventsView$2$3$1.refreshDetectors(detectors)
            : CameraEventsViewKt$CameraEventsView$2$3$1.resetDetectorsFilter(detectors);
    }
}
