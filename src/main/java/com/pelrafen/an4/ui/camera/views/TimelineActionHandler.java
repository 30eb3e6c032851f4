/*
 * Maps twelve no-argument timeline buttons onto static handlers that all get the same
 * TimelineInteraction, so one class covers play and pause, live, frame stepping, calendar, zoom,
 * event stepping, export, speed and dismiss.
 */
package com.pelrafen.an4.ui.camera.views;

import com.pelrafen.an4.ui.camera.TimelineInteraction;

import kotlin.jvm.functions.Function0;

/**
 * Function0 action for timeline view callbacks; kind picks the callback.
 */
public final class TimelineActionHandler implements Function0 {
    public final TimelineInteraction interaction;
    /**
     * Values 0 to 10 each pick one button handler; any other value, negative ones included, falls
     * through to onDismiss.
     */
    public final int kind;

    public TimelineActionHandler(TimelineInteraction interaction, int kind) {
        this.interaction = interaction;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return TimelineViewKt$TimelineView$1$3.onPlayPauseClick(interaction);
            case 1: return TimelineViewKt$TimelineView$1$3.onLiveClick(interaction);
            case 2: return TimelineViewKt$TimelineView$1$3.onPreviousFrameClick(interaction);
            case 3: return TimelineViewKt$TimelineView$1$3.onNextFrameClick(interaction);
            case 4: return TimelineViewKt$TimelineView$1$3.onCalendarClick(interaction);
            case 5: return TimelineViewKt$TimelineView$1$3.onZoomInClick(interaction);
            case 6: return TimelineViewKt$TimelineView$1$3.onZoomOutClick(interaction);
            case 7: return TimelineViewKt$TimelineView$1$3.onPreviousEventClick(interaction);
            case 8: return TimelineViewKt$TimelineView$1$3.onNextEventClick(interaction);
            case 9: return TimelineViewKt$TimelineView$1$3.onExportClick(interaction);
            case 10: return TimelineViewKt$TimelineView$1$3.onSpeedClick(interaction);
            // Unlike the other kinds, dismissal is served by TimelineViewKt$TimelineView$1$3$17.
            default: return TimelineViewKt$TimelineView$1$3$17.onDismiss(interaction);
        }
    }
}
