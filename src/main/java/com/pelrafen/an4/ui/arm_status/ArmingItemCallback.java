package com.pelrafen.an4.ui.arm_status;

// Maps a list item to its updated form, using the transformation selected by kind.
public final class ArmingItemCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public ArmingItemCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 1 and 2 both produce an error item, but through handlers from different steps. Any
        // kind above 3 uses the group error mapping.
        switch (kind) {
            case 0:
                return ArmingModel$setCameraArmStateInternal$1.toProgressItem((ListItem) p0);
            case 1:
                return ArmingModel$setCameraArmStateInternal$3.toErrorItem((ListItem) p0);
            case 2:
                return ArmingModel$setCameraArmStateInternal$4.toErrorItem((ListItem) p0);
            case 3:
                return ArmingModel$setGroupArmState$4.toSuccessItem((ListItem) p0);
            default:
                return ArmingModel$setGroupArmState$5.toErrorItem((ListItem) p0);
        }
    }
}
