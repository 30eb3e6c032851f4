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
        ListItem item = (ListItem) p0;
        switch (kind) {
            case 0:
                // The row takes the new arm state and is marked done.
                return item.copy(item.getType(), item.getId(), item.getName(), item.getGroupId(),
                        (com.pelrafen.model.ArmState) state, new com.pelrafen.utils.ui.Loading.Success());
            default:
                return ArmingItemCallback.withLoading(item, (com.pelrafen.utils.ui.Loading.Progress) state);
        }
    }
}
