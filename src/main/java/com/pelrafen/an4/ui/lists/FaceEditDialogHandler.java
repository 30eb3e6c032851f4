/*
 * Change handler for one field of the face edit dialog, where classId picks the MetaData text
 * field that a new String goes to. Cases 0 to 5 pass the model, the dialog state and the value to
 * the matching FaceEditDialogContent.Companion update method. Any other id rebuilds the state's
 * MetaData with the value as the sixth copy argument and sends it to the model's onMetaChanged.
 */
package com.pelrafen.an4.ui.lists;

import com.pelrafen.an4.ui.lists.face.FaceListsModel;

import com.pelrafen.model.cloud.lists.face.MetaData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceEditDialogHandler implements Function1 {
    public final int classId;
    public final FaceListsModel model;
    /**
     * Read for the current MetaData in the default branch, so the copy keeps every field except
     * the one being changed.
     */
    public final FaceListsState state;

    public FaceEditDialogHandler(FaceListsModel faceListsModel, FaceListsState faceListsState, int classId) {
        this.classId = classId;
        this.model = faceListsModel;
        this.state = faceListsState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.classId) {
            case 0:
                // Each case casts value to String, so a non-String value throws
                // ClassCastException.
                FaceEditDialogContent.Companion.updateName(this.model, this.state, (String) value);
                return Unit.INSTANCE;
            case 1:
                FaceEditDialogContent.Companion.updateSurname(this.model, this.state, (String) value);
                return Unit.INSTANCE;
            case 2:
                FaceEditDialogContent.Companion.updateAdditionalComment(this.model, this.state, (String) value);
                return Unit.INSTANCE;
            case 3:
                FaceEditDialogContent.Companion.updateComment(this.model, this.state, (String) value);
                return Unit.INSTANCE;
            case 4:
                FaceEditDialogContent.Companion.updateTitle(this.model, this.state, (String) value);
                return Unit.INSTANCE;
            case 5:
                FaceEditDialogContent.Companion.updateDepartment(this.model, this.state, (String) value);
                return Unit.INSTANCE;
            default:
                // The gender pick, the one other text of the face's metadata.
                MetaData data = this.state.getData();
                // Every other field is copied from the current data. For example, with name and
                // surname already set, picking a gender keeps both and replaces only the sixth
                // argument.
                this.model.onMetaChanged(data.copy(data.getName(), data.getSurname(), data.getComment(),
                        data.getAdditionalComment(), data.getAge(), (String) value, data.getDepartment(),
                        data.getTitle()));
                return Unit.INSTANCE;
        }
    }
}
