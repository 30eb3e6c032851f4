/*
 * Sends one edited value from the list edit dialog to a ListsModelBase: classId 0 sets the name, 1
 * the description, and any other id the score.
 */
package com.pelrafen.an4.ui.lists;

import kotlin.Unit;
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
        switch (this.classId) {
            case 0:
                this.model.onListNameChanged((String) value);
                return Unit.INSTANCE;
            case 1:
                this.model.onListDescriptionChanged((String) value);
                return Unit.INSTANCE;
            default:
                // Unlike the text cases, the score goes through
                // ListEditDialogScore.Companion.changeScore together with the model, and value
                // must be an Integer.
                ListEditDialogScore.Companion.changeScore(this.model, (Integer) value);
                return Unit.INSTANCE;
        }
    }
}
