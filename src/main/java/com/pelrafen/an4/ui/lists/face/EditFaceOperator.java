package com.pelrafen.an4.ui.lists.face;

import com.pelrafen.model.cloud.lists.face.Face;
import com.pelrafen.model.cloud.lists.face.MetaData;


import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * UnaryOperator over Face that passes each Face with the captured id and metaData to
 * updateFaceMeta. andThen and compose are the interface defaults.
 */
public final class EditFaceOperator implements UnaryOperator {
    public final long id;
    public final MetaData metaData;

    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        return UnaryOperator.super.andThen(function);
    }

    public final Function compose(Function function) {
        return UnaryOperator.super.compose(function);
    }

    public EditFaceOperator(long id, MetaData metaData) {
        this.id = id;
        this.metaData = metaData;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The face with the edited id gets the new metadata; any other face stays as it is.
        Face face = (Face) obj;
        if (face.getId() != this.id) return face;
        return face.copy(face.getId(), face.getDownloadLink(), face.getPreviewLink(), face.getCreateTime(), this.metaData);
    }
}
