package com.pelrafen.an4.ui.arm_status;

// Forwards a new arm state or switch value for the captured list item to the handler selected by kind.
public final class ArmingItemStateCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * An ArmingModel for kinds 0 and 1, and a Function1 for any other kind.
     */
    public final Object owner;
    public final ListItem item;

    public ArmingItemStateCallback(Object owner, ListItem item,
                                   int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kinds 0 and 1 expect an ArmState argument. Other kinds expect a non-null Boolean, which
        // is unboxed.
        switch (kind) {
            case 0:
                ((ArmingModel) owner).setGroupArmState(item, (com.pelrafen.model.ArmState) p0);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((ArmingModel) owner).setCameraArmState(item, (com.pelrafen.model.ArmState) p0);
                return kotlin.Unit.INSTANCE;
            default:
                // The switch value itself is not used: the camera goes to the opposite of its
                // current arm state.
                ((Boolean) p0).booleanValue();
                return ((kotlin.jvm.functions.Function1) owner).invoke(item.getArmState().not());
        }
    }
}
