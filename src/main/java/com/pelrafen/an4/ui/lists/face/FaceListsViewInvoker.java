/*
 * Zero-argument action over an untyped target. Ids 0 to 2 treat it as a FaceListsModel and reload
 * the lists. Any other id treats it as a MutableState and sets it to Action.NewList.
 */
package com.pelrafen.an4.ui.lists.face;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.ui.lists.Action;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceListsViewInvoker implements Function0 {
    public final int classId;
    /**
     * Its runtime type must match classId. A FaceListsModel given with an id above 2, or a state
     * given with 0 to 2, throws ClassCastException.
     */
    public final Object target;

    public FaceListsViewInvoker(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                ((FaceListsModel) this.target).loadLists();
                return Unit.INSTANCE;
            case 1:
                ((FaceListsModel) this.target).loadLists();
                return Unit.INSTANCE;
            case 2:
                ((FaceListsModel) this.target).loadLists();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Action.NewList.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
