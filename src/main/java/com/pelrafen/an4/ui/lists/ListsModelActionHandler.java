package com.pelrafen.an4.ui.lists;

import kotlin.jvm.functions.Function1;

public final class ListsModelActionHandler implements Function1 {
    public final int classId;
    public final ListsModelBase model;

    public ListsModelActionHandler(ListsModelBase listsModelBase, int classId) {
        this.classId = classId;
        this.model = listsModelBase;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Cases 0 and 1 expect a String and the default expects an Integer. The cast happens here,
        // so a wrong type throws before the model is reached.
        switch (this.classId) {
            case 0:
                return EditingDialogsKt$ListEditDialog$1.nameChanged(this.model, (String) value);
            case 1:
                return EditingDialogsKt$ListEditDialog$1.commentChanged(this.model, (String) value);
            default:
                return EditingDialogsKt$ListEditDialog$1$1$3.changeScore(this.model, (Integer) value);
        }
    }
}
