/*
 * Gives the vmda search screen one Function0 per filter reset, chosen by kind. Most kinds clear
 * one filter on the model by passing null to its setter. Kind 2 clears width and height together
 * and hides the sizes field, and kind 6 clears the directions. Every kind above 6 cancels the
 * model. Each call returns Unit.
 */
package com.pelrafen.an4.ui.search.vmda;

import kotlin.jvm.functions.Function0;

public final class VmdaModelActionCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final VmdaModel model;

    public VmdaModelActionCallback(VmdaModel vmdaModel, int kind) {
        this.kind = kind;
        this.model = vmdaModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.setZoneAction(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.model.setColor(null);
                return kotlin.Unit.INSTANCE;
            // Width and height are reset together and the sizes field is hidden in the same call,
            // so no half-cleared size remains visible.
            case 2:
                this.model.setWidth(null);
                this.model.setHeight(null);
                this.model.setFieldVisible(VmdaViewState.QueryField.SIZES, false);
                return kotlin.Unit.INSTANCE;
            case 3:
                this.model.setVelocity(null);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.model.setDuration(null);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.model.setCount(null);
                return kotlin.Unit.INSTANCE;
            case 6:
                this.model.clearDirections();
                return kotlin.Unit.INSTANCE;
            // Kinds 7 and above all cancel the model.
            default:
                this.model.cancel();
                return kotlin.Unit.INSTANCE;
        }
    }
}
