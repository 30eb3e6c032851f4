/*
 * Routes one callback class to four AlertsModel setters: appearance, image cropping, filter
 * interval and camera id. kind selects the setter, and every path returns Unit.
 */
package com.pelrafen.an4.ui.alerts;

// Passes its argument to the AlertsModel setting selected by kind.
public final class AlertsFilterCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final AlertsModel model;

    public AlertsFilterCallback(AlertsModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0:
                model.setAppearance((com.pelrafen.an4.ui.detectors.Appearance) p0);
                return kotlin.Unit.INSTANCE;
            case 1: {
                // Unboxing the argument throws NullPointerException if p0 is null.
                boolean value = ((Boolean) p0).booleanValue();
                model.setCropImages(value);
                return kotlin.Unit.INSTANCE;
            }
            case 2:
                model.setFilterInterval((com.pelrafen.an4.utils.FilterInterval) p0);
                return kotlin.Unit.INSTANCE;
            // Every kind of 3 or above sets the camera id. A null argument passes the String cast,
            // so it reaches setCameraId as null.
            default:
                model.setCameraId((String) p0);
                return kotlin.Unit.INSTANCE;
        }
    }
}
