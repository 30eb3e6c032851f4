/*
 * Adapts one-argument filter callbacks: kinds 0 to 2 pass a Boolean to a stored Function1, and
 * every other kind sets the filter interval of an AlertsModel.
 */
package com.pelrafen.an4.ui.cameraEvents;

import kotlin.Unit;
import com.pelrafen.an4.ui.alerts.AlertsModel;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

/**
 * Function1 action for CameraEventsView; kind picks the callback.
 */
public final class AlertsFilterHandler implements Function1 {
    public final Object source;
    public final int kind;

    public AlertsFilterHandler(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        switch (kind) {
            // Kinds 0, 1 and 2 behave the same and return the wrapped function's result; an
            // argument that is not a Boolean throws ClassCastException.
            case 0: return ((Function1) source).invoke((Boolean) param);
            case 1: return ((Function1) source).invoke((Boolean) param);
            case 2: return ((Function1) source).invoke((Boolean) param);
            default: ((AlertsModel) source).setFilterInterval((FilterInterval) param); return Unit.INSTANCE;
        }
    }
}
