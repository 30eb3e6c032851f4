/*
 * Wraps a Function0 so it can be passed as a dialog or button action. Every classId forwards the
 * call to callback and returns its result unchanged.
 */
package com.pelrafen.an4.ui.lists;

import kotlin.jvm.functions.Function0;

public final class ListsDialogInvoker implements Function0 {
    public final int classId;
    /**
     * Called once on each invoke, with no null check, so a null callback throws
     * NullPointerException only when invoked.
     */
    public final Function0 callback;

    public ListsDialogInvoker(Function0 function0, int classId) {
        this.classId = classId;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return this.callback.invoke();
            case 1:
                return this.callback.invoke();
            case 2:
                return this.callback.invoke();
            case 3:
                return this.callback.invoke();
            default:
                return this.callback.invoke();
        }
    }
}
