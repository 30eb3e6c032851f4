package com.pelrafen.an4.ui.arm_status;

// Maps a list item to its updated form using the captured state; the transformation is selected by kind.
public final class ArmingStateCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Must be an ArmState for kind 0 and a Loading.Progress for any other kind. A mismatch throws
     * ClassCastException in invoke.
     */
    public final java.io.Serializable state;

    public ArmingStateCallback(java.io.Serializable state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0:
                return ArmingModel$setCameraArmStateInternal$3.toSuccessItem(
                        (com.pelrafen.model.ArmState) state, (ListItem) p0);
            default:
                return ArmingModel$setGroupArmState$2.withProgress(
                        (com.pelrafen.utils.ui.Loading.Progress) state, (ListItem) p0);
        }
    }
}
