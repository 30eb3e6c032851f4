/*
 * A zero-argument callback whose target depends on the selector. Selectors 0, 1 and 2 reload the
 * plate lists through a PlateListsModel. Any other value sets a MutableState to Action.NewList.
 */
package com.pelrafen.an4.ui.lists.plate;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.ui.lists.Action;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlateListsViewAction implements Function0 {
    /**
     * Typed as Object because it holds either a PlateListsModel or a MutableState, depending on
     * the selector. A mismatched pair throws ClassCastException on invoke.
     */
    public final Object target;
    // which view callback this instance forwards to
    public final int selector;

    public PlateListsViewAction(Object target,int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch(this.selector){
            case 0:
                ((PlateListsModel) this.target).loadLists();
                return Unit.INSTANCE;
            case 1:
                ((PlateListsModel) this.target).loadLists();
                return Unit.INSTANCE;
            case 2:
                ((PlateListsModel) this.target).loadLists();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Action.NewList.INSTANCE);
                return Unit.INSTANCE;
        }

    }

}
