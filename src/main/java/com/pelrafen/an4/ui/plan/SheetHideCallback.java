/*
 * Action that hides a Material 3 bottom sheet without blocking the caller: invoke launches a
 * coroutine in the given scope and returns at once, while the suspending hide runs inside that
 * coroutine.
 */
package com.pelrafen.an4.ui.plan;

import androidx.compose.material3.SheetState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

 public final class SheetHideCallback implements Function0 {
    public final CoroutineScope scope;
    public final SheetState sheetState;

    public SheetHideCallback(CoroutineScope coroutineScope, SheetState sheetState) {
        this.scope = coroutineScope;
        this.sheetState = sheetState;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        final SheetState sheetState = this.sheetState;
        // SheetState.hide suspends, so it runs in a coroutine of the given scope.
        kotlinx.coroutines.BuildersKt.launch(this.scope,
            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
            kotlinx.coroutines.CoroutineStart.DEFAULT,
            (scope, continuation) -> sheetState.hide(continuation));
        // Unit is returned before the sheet has finished hiding, and if the scope is cancelled the
        // launched hide is cancelled with it.
        return kotlin.Unit.INSTANCE;
    }
}
