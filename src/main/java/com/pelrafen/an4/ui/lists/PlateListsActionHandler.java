/*
 * Sends one edited field of a plate list entry to PlateListsModel: classId 0 sends the plate text,
 * 1 the comment, and any other id the expiry as a Long.
 */
package com.pelrafen.an4.ui.lists;

import com.pelrafen.an4.ui.lists.plate.PlateListsModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlateListsActionHandler implements Function1 {
    public final int classId;
    public final PlateListsModel model;

    public PlateListsActionHandler(PlateListsModel plateListsModel, int classId) {
        this.classId = classId;
        this.model = plateListsModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.classId) {
            case 0:
                this.model.onPlateChanged((String) value);
                return Unit.INSTANCE;
            case 1:
                this.model.onCommentChanged((String) value);
                return Unit.INSTANCE;
            default:
                // The expiry arrives as a boxed Long. A String here throws ClassCastException, so
                // the caller must pair each classId with the right value type.
                this.model.onExpiresChanged((Long) value);
                return Unit.INSTANCE;
        }
    }
}
