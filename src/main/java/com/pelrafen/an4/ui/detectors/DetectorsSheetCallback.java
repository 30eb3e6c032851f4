package com.pelrafen.an4.ui.detectors;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.compose.material3.SheetState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Two sheet callbacks share one class. Both get the same sheet state and coroutine scope captured
 * at construction.
 */
public final class DetectorsSheetCallback implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final SheetState sheetState;

    public DetectorsSheetCallback(CoroutineScope coroutineScope, SheetState sheetState, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.sheetState = sheetState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 runs the DetectorsView$4 lambda, and any other value runs the $5 one. Both take
        // sheetState before scope, the reverse of the constructor order.
        switch (this.kind) {
            case 0:
                return BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, continuation) -> this.sheetState.show(continuation));
            default:
                return BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, continuation) -> this.sheetState.show(continuation));
        }
    }
}
