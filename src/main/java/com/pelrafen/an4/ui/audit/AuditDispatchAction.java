/*
 * Runs one of two actions as a Function0, chosen by kind: 0 hides a bottom sheet in a coroutine on
 * the scope held in first, and any other value passes second to the Function1 held in first. Field
 * types that do not match the kind make the casts throw ClassCastException.
 */
package com.pelrafen.an4.ui.audit;

import androidx.compose.material3.SheetState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class AuditDispatchAction implements Function0 {
  public final int kind;

  public final Object first;

  public final Object second;

  public AuditDispatchAction(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        final SheetState sheetState = (SheetState) this.second;
        // SheetState.hide suspends, so it runs in a coroutine of the given scope.
        kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.first,
            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
            kotlinx.coroutines.CoroutineStart.DEFAULT,
            (scope, continuation) -> sheetState.hide(continuation));
        // Returns before the sheet is hidden, because launch does not wait for the coroutine to
        // finish.
        return kotlin.Unit.INSTANCE;
      default:
        return ((Function1) this.first).invoke(this.second);
    }
  }
}
