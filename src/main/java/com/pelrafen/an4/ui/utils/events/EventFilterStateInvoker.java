package com.pelrafen.an4.ui.utils.events;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that routes to one dialog handler chosen by kind. Every handler receives
 * the same captured state.
 */
final public class EventFilterStateInvoker implements Function0 {
    public final int kind;
    public final MutableState state;

    /**
     * kind is not validated here, so the caller must pass the intended code.
     */
    public EventFilterStateInvoker(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 11 map to fixed handlers. Any other value, including negatives, falls through
        // to the preview color handler instead of failing.
        switch (this.kind) {
            case 0:
                return ComposableSingletons$EventViewsKt$8.showExplanationDialog(this.state);
            case 1:
                return ComposableSingletons$EventViewsKt$8.hideExplanationDialog(this.state);
            case 2:
                return ComposableSingletons$EventViewsKt$8$3.hideExplanationDialog(this.state);
            case 3:
                return EventViewsKt$FilterColors$5.dismissDialog(this.state);
            case 4:
                return EventViewsKt$FilterCount$4.dismissDialog(this.state);
            case 5:
                return EventViewsKt$FilterDialogList$4.dismissDialog(this.state);
            case 6:
                return EventViewsKt$FilterDialogMutliselectList$4.dismissDialog(this.state);
            case 7:
                return EventViewsKt$FilterDirections$4.dismissDialog(this.state);
            case 8:
                return EventViewsKt$FilterRange$4.dismissDialog(this.state);
            case 9:
                return EventViewsKt$FilterSize$4.dismissDialog(this.state);
            case 10:
                return EventViewsKt$FilterTimeInterval$1.dismissDialog(this.state);
            case 11:
                return EventViewsKt$FilterTimeInterval$3.dismissDialog(this.state);
            default:
                return EventViewsKt$PreviewFilterColors$1.dismissDialog(this.state);
        }
    }
}
