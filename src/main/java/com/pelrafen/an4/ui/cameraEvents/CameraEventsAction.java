/*
 * Turns eight no-argument menu actions into a search-type switch followed by a filter callback:
 * kinds 0 to 2 pick detectors, face or auto and open the filter, kinds 3 to 6 pick detectors,
 * face, auto or moving and close it, and any other kind picks alerts and closes it.
 */
package com.pelrafen.an4.ui.cameraEvents;

import com.pelrafen.model.SearchType;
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
     * Has the same fields as the other constructor with its first two arguments swapped, so either
     * order builds the same action.
     */
    public CameraEventsAction(Function1 callback, CameraEventsModel model, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return open(SearchType.detectors, true);
            case 1: return open(SearchType.face, true);
            case 2: return open(SearchType.auto, true);
            case 3: return open(SearchType.detectors, false);
            case 4: return open(SearchType.face, false);
            case 5: return open(SearchType.auto, false);
            case 6: return open(SearchType.moving, false);
            default: return open(SearchType.alerts, false);
        }
    }

    // Switches the panel to a search type; the callback then opens (true) or closes (false) its
    // filter.
    private Object open(SearchType type, boolean showFilter) {
        model.setSearchType(type);
        return callback.invoke(showFilter);
    }
}
