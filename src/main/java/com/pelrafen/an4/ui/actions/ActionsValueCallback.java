package com.pelrafen.an4.ui.actions;

// Runs the action selected by kind on the captured value.
public final class ActionsValueCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * Must be an ActionsModel for kinds 0 to 2 and a Function0 for any other kind. Otherwise
     * invoke throws ClassCastException.
     */
    public final Object value;

    public ActionsValueCallback(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ActionsViewKt$ActionsView$3.refreshModel((ActionsModel) value);
            case 1:
                return ActionsViewKt$ActionsView$3$2$1.cancelExecuting((ActionsModel) value);
            case 2:
                return ActionsViewKt$ActionsView$3$2$1.refreshActions((ActionsModel) value);
            default:
                return ActionsViewKt$StatusView$1.invokeCancel((kotlin.jvm.functions.Function0) value);
        }
    }
}
