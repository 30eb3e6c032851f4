package com.pelrafen.an4.ui.actions;

// Forwards its argument to the ActionsModel handler selected by kind.
public final class ActionsModelCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ActionsModel model;

    public ActionsModelCallback(ActionsModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p0) {
        // Any kind other than 0 or 1 runs the added-to-menu handler. Kinds other than 0 need a
        // non-null Boolean argument, or unboxing throws.
        switch (kind) {
            case 0:
                return ActionsViewKt$ActionsView$2$1.searchActions(model, (String) p0);
            case 1:
                return ActionsViewKt$ToolbarActions$5.applyOnlyUserDefined(model, ((Boolean) p0).booleanValue());
            default:
                return ActionsViewKt$ToolbarActions$5.applyOnlyAddedToMenu(model, ((Boolean) p0).booleanValue());
        }
    }
}
