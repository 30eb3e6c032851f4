/*
 * Runs a parameterless action on the main model, chosen by kind. Kinds 0 and 1 hide the accounts
 * dialog, kind 2 runs the model's current retry action and returns its result, and any other kind
 * cancels the pending connection.
 */
package com.pelrafen.an4.ui.main;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ModelInvoker implements Function0 {

    public final int kind;
    public final MainModel model;
    public ModelInvoker(MainModel model, int kind) {
        this.kind = kind;this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                model.setDialogAccountsVisibility(false);
                return Unit.INSTANCE;
            case 1:
                model.setDialogAccountsVisibility(false);
                return Unit.INSTANCE;
            case 2:
                return model.getRetryAction().invoke();
            default:
                model.cancelConnection();
                return Unit.INSTANCE;
        }
    }
}
