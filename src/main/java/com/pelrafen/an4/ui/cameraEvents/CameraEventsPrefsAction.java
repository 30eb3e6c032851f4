/*
 * Serves two no-argument callbacks from one source object: kind 0 reads the events tile size from
 * Prefs, and any other kind calls a Function1 with false.
 */
package com.pelrafen.an4.ui.cameraEvents;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function0 action for CameraEventsView; kind picks the callback.
 */
public final class CameraEventsPrefsAction implements Function0 {
    public final Object source;
    public final int kind;

    public CameraEventsPrefsAction(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // The cast to Object lets the Prefs value and the function result share one conditional
        // expression.
        return kind == 0
            ? (Object) ((Prefs) source).getEventsTileSizeDp()
            : ((Function1) source).invoke(false);
    }
}
