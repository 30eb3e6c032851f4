package com.pelrafen.an4.ui.lists.face;

import com.pelrafen.model.cloud.lists.face.Face;
import com.pelrafen.model.cloud.lists.face.MetaData;

import j$.util.function.Function$_CC;

import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * UnaryOperator over Face that passes each Face with the captured id and metaData to
 * updateFaceMeta. andThen and compose come from the j$ Function helper.
 */
public final class EditFaceOperator implements UnaryOperator {
    public final long id;
    public final MetaData metaData;

    @Override // java.util.function.Function
    public final Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public final Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public EditFaceOperator(long id, MetaData metaData) {
        this.id = id;
        this.metaData = metaData;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return FaceListsModel$editFace$2.updateFaceMeta(this.id, this.metaData, (Face) obj);
    }
}
