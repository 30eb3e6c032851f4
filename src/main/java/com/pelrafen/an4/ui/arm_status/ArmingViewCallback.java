package com.pelrafen.an4.ui.arm_status;

// Reloads the ArmingModel list; kind tells which control asked (pull-to-refresh, refresh, retry).
public final class ArmingViewCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ArmingModel model;

    public ArmingViewCallback(ArmingModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Pull-to-refresh, the refresh click and the retry click all reload the list.
        model.refresh();
        return kotlin.Unit.INSTANCE;
    }
}
