/*
 * Forwards a UI Action into a Compose MutableState, so any composable reading that state sees the
 * new action. It returns Unit, as a Kotlin callback must.
 */
package com.pelrafen.an4.ui.lists.plate;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.ui.lists.Action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlateListsActionHandler implements Function1 {
    public final MutableState state;
    // which view callback this instance forwards to
    public final int selector;


    public PlateListsActionHandler(MutableState state,int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public Object invoke(Object action) {
        // Both branches store the action the same way, so the selector does not change the
        // outcome. An argument that is not an Action throws ClassCastException.
        switch(this.selector){
            case 0:
                state.setValue((Action) action);
                return Unit.INSTANCE;
            default:
                this.state.setValue((Action) action);
                return Unit.INSTANCE;
        }

    }

}
