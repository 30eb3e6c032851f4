package com.pelrafen.an4.ui.lists;

import com.pelrafen.an4.ui.lists.plate.PlateListsModel;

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
        // Cases 0 and 1 take a String, and every other classId expects a boxed Long. An Integer
        // argument therefore throws ClassCastException rather than widening.
        switch (this.classId) {
            case 0:
                return EditingDialogsKt$PlateEditDialog$1.plateChanged(this.model, (String) value);
            case 1:
                return EditingDialogsKt$PlateEditDialog$1.commentChanged(this.model, (String) value);
            default:
                return EditingDialogsKt$PlateEditDialog$1$1$3.timeChanged(this.model, (Long) value);
        }
    }
}
