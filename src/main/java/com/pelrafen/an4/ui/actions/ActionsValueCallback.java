/*
 * A zero-argument callback whose captured value is an ActionsModel for kinds 0 to 2 and a
 * Function0 for any other kind. The cast in invoke relies on kind matching what was captured, so a
 * mismatch throws ClassCastException.
 */
package com.pelrafen.an4.ui.actions;

// Runs the action selected by kind on the captured value.
public final class ActionsValueCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object value;

    public ActionsValueCallback(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 2 both call refresh, and kind 1 cancels execution.
        switch (kind) {
            case 0:
                ((ActionsModel) value).refresh();
                return kotlin.Unit.INSTANCE;
            case 1:
                ((ActionsModel) value).cancelExecuting();
                return kotlin.Unit.INSTANCE;
            case 2:
                ((ActionsModel) value).refresh();
                return kotlin.Unit.INSTANCE;
            // Unlike the other cases, this one returns whatever the wrapped Function0 returns
            // rather than Unit.
            default:
                return ((kotlin.jvm.functions.Function0) value).invoke();
        }
    }
}
