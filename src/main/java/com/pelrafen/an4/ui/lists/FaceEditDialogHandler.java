package com.pelrafen.an4.ui.lists;

import com.pelrafen.an4.ui.lists.face.FaceListsModel;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback that sends a text value to one field update of the face edit dialog.
 * classId 0 to 5 pick a field explicitly, and any other value goes to the meta text update.
 */
public final class FaceEditDialogHandler implements Function1 {
    public final int classId;
    public final FaceListsModel model;
    public final FaceListsState state;

    public FaceEditDialogHandler(FaceListsModel faceListsModel, FaceListsState faceListsState, int classId) {
        this.classId = classId;
        this.model = faceListsModel;
        this.state = faceListsState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Every branch casts the argument to String, so any other type throws ClassCastException;
        // null passes the cast unchanged.
        switch (this.classId) {
            case 0:
                return EditingDialogsKt$FaceEditDialog$1.updateName(this.model, this.state, (String) value);
            case 1:
                return EditingDialogsKt$FaceEditDialog$1.updateSurname(this.model, this.state, (String) value);
            case 2:
                return EditingDialogsKt$FaceEditDialog$1.updateAdditionalComment(this.model, this.state, (String) value);
            case 3:
                return EditingDialogsKt$FaceEditDialog$1.updateComment(this.model, this.state, (String) value);
            case 4:
                return EditingDialogsKt$FaceEditDialog$1.updateTitle(this.model, this.state, (String) value);
            case 5:
                return EditingDialogsKt$FaceEditDialog$1.updateDepartment(this.model, this.state, (String) value);
            default:
                return EditingDialogsKt$FaceEditDialog$1$1$3.updateMetaText(this.model, this.state, (String) value);
        }
    }
}
