package com.pelrafen.an4.ui.plan;

import androidx.compose.material3.SheetState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

 /**
  * Action that hides the plan bottom sheet. It passes the captured sheet state and coroutine scope
  * to hideSheet.
  */
 public final class SheetHideCallback implements Function0 {
    public final CoroutineScope scope;
    public final SheetState sheetState;

    public SheetHideCallback(CoroutineScope coroutineScope, SheetState sheetState) {
        this.scope = coroutineScope;
        this.sheetState = sheetState;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return PlanViewKt$PlanView$4$1$1.hideSheet(this.sheetState, this.scope);
    }
}
