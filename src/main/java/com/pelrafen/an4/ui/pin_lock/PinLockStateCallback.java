package com.pelrafen.an4.ui.pin_lock;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Shared callback that shows or hides the clear-data dialog through the given MutableState. The
 * selector picks the handler.
 */
public final class PinLockStateCallback implements Function0 {
    public final int selector;
    public final MutableState state;

    public PinLockStateCallback(MutableState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // 0 hides and 1 and 2 show. Every other value, not just 3, falls to the hiding branch.
        switch (selector) {
            case 0:
                return PinLockViewKt$PinLockView$6$1.hideClearDataDialog(state);
            case 1:
                return PinLockViewKt$PinLockView$6$1$1$2.showClearDataDialog(state);
            case 2:
                return PinLockViewKt$PinLockView$6$1$2$1$2.showClearDataDialog(state);
            default:
                return PinLockViewKt$PinLockView$6$1$4.hideClearDataDialog(state);
        }
    }
}
