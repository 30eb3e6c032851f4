package com.pelrafen.an4.ui.lists.face;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * target must be a FaceListsModel for classId 0 to 2 and a MutableState for any other value. A
 * mismatch throws ClassCastException only when invoke runs.
 */
public final class FaceListsViewInvoker implements Function0 {
    public final int classId;
    public final Object target;

    public FaceListsViewInvoker(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return FaceListsViewKt$FaceListsView$4.loadListsOnRefresh((FaceListsModel) this.target);
            case 1:
                return FaceListsViewKt$FaceListsView$6.retryLoadLists((FaceListsModel) this.target);
            case 2:
                return FaceListsViewKt$FaceListsView$7.retryLoadListsAfterError((FaceListsModel) this.target);
            default:
                return FaceListsViewKt$FaceListsView$3$1.showNewListAction((MutableState) this.target);
        }
    }
}
