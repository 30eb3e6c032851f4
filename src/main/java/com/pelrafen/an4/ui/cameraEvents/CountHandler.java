package com.pelrafen.an4.ui.cameraEvents;

import kotlin.jvm.functions.Function1;

/**
 * Function1 action for CameraEventsView.
 */
public final class CountHandler implements Function1 {

    public CountHandler() {
    }

    @Override
    public Object invoke(Object param) {
        // param must be an Integer, or the cast throws ClassCastException.
        // A similarity of 85 reads "85%".
        return ((Integer) param) + "%";
    }
}
