/*
 * Serves two no-argument vmda actions from one Function0 class, with the meaning of argument
 * depending on kind. Kind 0 treats argument as a SortedMap of categories and resets them. Any
 * other kind treats argument as a MutableState, clears it and then refreshes the model.
 */
package com.pelrafen.an4.ui.search.vmda;

import androidx.compose.runtime.MutableState;

import java.util.SortedMap;

import kotlin.jvm.functions.Function0;

public final class VmdaModelLaunchCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final VmdaModel model;
    public final Object argument;

    public VmdaModelLaunchCallback(VmdaModel vmdaModel, Object argument, int kind) {
        this.kind = kind;
        this.model = vmdaModel;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Clearing hides the field and unchecks every category of the map.
                this.model.setFieldVisible(VmdaViewState.QueryField.CATEGORIES, false);
                // The keys are visited in the map's sorted order, and each one must be a String or
                // the cast throws. An empty map only hides the field.
                for (Object key : ((SortedMap) this.argument).keySet()) {
                    this.model.setCategoryChecked((String) key, false);
                }
                return kotlin.Unit.INSTANCE;
            // The state is set to false before the refresh starts.
            default:
                ((MutableState) this.argument).setValue(false);
                this.model.refresh();
                return kotlin.Unit.INSTANCE;
        }
    }
}
