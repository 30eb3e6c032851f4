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
        // Kind fixes the argument type: Appearance, Boolean, FilterInterval, and String for every
        // other kind. Kind 1 with a null argument throws on unboxing.
        switch (kind) {
            case 0:
                return AlertsViewKt$AlertsView$7$1.updateAppearance(model,
                        (com.pelrafen.an4.ui.detectors.Appearance) p0);
            case 1: {
                boolean value = ((Boolean) p0).booleanValue();
                return AlertsViewKt$AlertsView$7$1.updateCropImages(model, value);
            }
            case 2:
                return AlertsViewKt$AlertsView$9$2.updateFilterInterval(model,
                        (com.pelrafen.an4.utils.FilterInterval) p0);
            default:
                return AlertsViewKt$AlertsView$9$2.updateCameraId(model, (String) p0);
        }
    }
}
