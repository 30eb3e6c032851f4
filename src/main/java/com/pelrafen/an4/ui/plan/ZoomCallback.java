/*
 * Moves a shared float zoom state by a fixed step on each press: selector 0 adds the step, any
 * other selector subtracts it, and the result is clamped to the minimum and maximum.
 */
package com.pelrafen.an4.ui.plan;

import androidx.compose.runtime.MutableFloatState;

import kotlin.jvm.functions.Function0;

/**
 * Zoom button action. It carries the zoom state together with the zoom step and the minimum and
 * maximum zoom.
 */
public final class ZoomCallback implements Function0 {
    public final int selector;
    public final MutableFloatState zoomState;
    public final float initialZoom;
    public final float minZoom;
    public final float maxZoom;

    public ZoomCallback(MutableFloatState zoomState, float initialZoom, float minZoom, float maxZoom, int selector) {
        this.selector = selector;
        this.zoomState = zoomState;
        this.initialZoom = initialZoom;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                // Example: zoom 2.5 with step 1 and range 1 to 3 gives 3.5, which is clamped to 3,
                // so further presses stay at the limit.
                zoomState.setFloatValue(kotlin.ranges.RangesKt.coerceIn(
                        zoomState.getFloatValue() + initialZoom, minZoom, maxZoom));
                return kotlin.Unit.INSTANCE;
            default:
                // Example: zoom 1.5 with step 1 and minimum 1 gives 0.5, which is clamped to 1.
                zoomState.setFloatValue(kotlin.ranges.RangesKt.coerceIn(
                        zoomState.getFloatValue() - initialZoom, minZoom, maxZoom));
                return kotlin.Unit.INSTANCE;
        }
    }
}
