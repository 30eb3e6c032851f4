/*
 * Builds the items of a lazy list for a filter dialog when called with a LazyListScope. Kind 0
 * adds one item per list entry, with the content type and the item content both built from the
 * list, the callback and a MutableState. Any other kind treats the captured state as a
 * two-argument callback and hands item creation to a multiselect content object.
 */
package com.pelrafen.an4.ui.utils.events;

import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Unit;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

final public class FilterDialogListScopeConsumer implements Function1 {
    public final int kind;
    public final List list;
    public final Function1 function;
    /**
     * A MutableState for kind 0 or a Function2 for other kinds; the cast in invoke depends on
     * this.
     */
    public final Object state;

    public FilterDialogListScopeConsumer(List list, Function1 function, Object state, int kind) {
        this.kind = kind;
        this.list = list;
        this.function = function;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                ((LazyListScope) value).items(this.list.size(), null, new FilterDialogListContentType(this.list),
                        new FilterDialogListItem(this.list, this.function, (MutableState) this.state));
                return Unit.INSTANCE;
            default:
                new FilterDialogMutliselectListContent(this.list, this.function, (Function2) this.state,
                        SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy()))
                        .addItems(this.list, this.function, (Function2) this.state, (LazyListScope) value);
                return Unit.INSTANCE;
        }
    }
}
