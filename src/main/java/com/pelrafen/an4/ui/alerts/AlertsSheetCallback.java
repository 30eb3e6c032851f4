/*
 * Opens a Material 3 bottom sheet from a plain click callback. The suspending show() call is
 * started in a new coroutine on the captured scope.
 */
package com.pelrafen.an4.ui.alerts;

// Shows the bottom sheet within the captured coroutine scope.
public final class AlertsSheetCallback implements kotlin.jvm.functions.Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.material3.SheetState sheetState;

    public AlertsSheetCallback(kotlinx.coroutines.CoroutineScope scope,
                               androidx.compose.material3.SheetState sheetState) {
        this.scope = scope;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke() {
        // launch returns the Job, and invoke hands that Job back instead of Unit. The coroutine
        // ends with the scope, and DEFAULT start schedules it right away.
        return kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT, (s, continuation) -> sheetState.show(continuation));
    }
}
