/*
 * Writes each Action it receives into the captured MutableState, and both classId branches perform
 * the same write.
 */
package com.pelrafen.an4.ui.lists.face;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.ui.lists.Action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceListsActionHandler implements Function1 {
    public final int classId;
    public final MutableState state;

    public FaceListsActionHandler(MutableState mutableState, int classId) {
        this.classId = classId;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The cast rejects any non-Action value before it reaches the state, so readers of
                // the state only see Action objects from this handler.
                this.state.setValue((Action) obj);
                return Unit.INSTANCE;
            default:
                this.state.setValue((Action) obj);
                return Unit.INSTANCE;
        }
    }
}
