package com.pelrafen.an4.ui.arm_status;

// Runs the ArmingModel action selected by kind.
public final class ArmingViewCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ArmingModel model;

    public ArmingViewCallback(ArmingModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Pull-to-refresh, refresh click and retry click each have their own handler. Any kind
        // above 1 runs the retry handler.
        switch (kind) {
            case 0:
                return ArmingViewKt$ArmingView$3.onPullRefresh(model);
            case 1:
                return ArmingViewKt$ArmingView$3$2$1$2.onRefreshClick(model);
            default:
                return ArmingViewKt$ArmingView$3$2$1$3.onRetryClick(model);
        }
    }
}
