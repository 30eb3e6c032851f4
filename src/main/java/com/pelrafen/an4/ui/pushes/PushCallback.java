package com.pelrafen.an4.ui.pushes;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Shared action for the notifications screen. The target is Object because the last branch takes a
 * MutableState rather than the model.
 */
public final class PushCallback implements Function0 {
    public final int selector;
    public final Object target;

    public PushCallback(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 and 1 clear the notification log and 2 and 3 switch the subscription on or
        // off; any other value expects the MutableState that shows the push dialog, and closes it.
        switch (selector) {
            case 0:
            case 1:
                ((NotificationsModel) this.target).getNotificationLog().clear();
                return kotlin.Unit.INSTANCE;
            case 2:
            case 3:
                ((NotificationsModel) this.target).changeSubscribtionState();
                return kotlin.Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
