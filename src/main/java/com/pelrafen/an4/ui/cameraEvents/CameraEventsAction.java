package com.pelrafen.an4.ui.cameraEvents;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function0 action for CameraEventsView; kind picks the callback.
 */
public final class CameraEventsAction implements Function0 {
    public final CameraEventsModel model;
    public final Function1 callback;
    public final int kind;

    public CameraEventsAction(CameraEventsModel model, Function1 callback, int kind) {
        this.model = model;
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * This constructor sets the same fields as the first one with the parameters swapped. The two
     * overloads differ only in argument order.
     */
    public CameraEventsAction(Function1 callback, CameraEventsModel model, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public Object invoke() {
        // Kinds 0 to 6 pick specific searches or event lists, and any other value shows alerts.
        // Both model and callback reach every callback.
        switch (kind) {
            case 0: return CameraEventsViewKt$CameraEventsView$2$3$1.openDetectorsSearch(model, callback);
            case 1: return CameraEventsViewKt$CameraEventsView$2$3$1.openFaceSearch(model, callback);
            case 2: return CameraEventsViewKt$CameraEventsView$2$3$1.openPlateSearch(model, callback);
            case 3: return CameraEventsViewKt$CameraEventsView$2$4.showDetectorEvents(model, callback);
            case 4: return CameraEventsViewKt$CameraEventsView$2$4.showFaceEvents(model, callback);
            case 5: return CameraEventsViewKt$CameraEventsView$2$4$4.showPlateEvents(model, callback);
            case 6: return CameraEventsViewKt$CameraEventsView$2$4$8.showVmdaEvents(model, callback);
            default: return CameraEventsViewKt$CameraEventsView$2$4$9.showAlerts(model, callback);
        }
    }
}
