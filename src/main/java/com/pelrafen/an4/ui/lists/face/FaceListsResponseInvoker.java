/*
 * Loads faces for one ListResponse into FaceListsModel: classId 0 calls loadFaces and any other id
 * calls loadPageOfFaces, each with the response's id.
 */
package com.pelrafen.an4.ui.lists.face;

import com.pelrafen.model.cloud.lists.ListResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceListsResponseInvoker implements Function0 {
    public final int classId;
    public final FaceListsModel model;
    /**
     * Only the id is used, and it is read on each invoke rather than at construction.
     */
    public final ListResponse response;

    public FaceListsResponseInvoker(FaceListsModel faceListsModel, ListResponse listResponse, int classId) {
        this.classId = classId;
        this.model = faceListsModel;
        this.response = listResponse;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.model.loadFaces(this.response.getId());
                return Unit.INSTANCE;
            default:
                this.model.loadPageOfFaces(this.response.getId());
                return Unit.INSTANCE;
        }
    }
}
