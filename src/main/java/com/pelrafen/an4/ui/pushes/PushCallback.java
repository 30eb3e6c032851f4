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
        // Selectors 0 to 3 cast the target to NotificationsModel. Any other value expects a
        // MutableState and toggles expansion.
        switch (selector) {
            case 0:
                return PushNotificationsKt$PushNotifications$4$1.refreshNotifications((NotificationsModel) this.target);
            case 1:
                return PushNotificationsKt$PushNotifications$4$1.clearNotifications((NotificationsModel) this.target);
            case 2:
                return PushNotificationsKt$SubscriptionView$1$1.subscribe((NotificationsModel) this.target);
            case 3:
                return PushNotificationsKt$SubscriptionView$1$1.unsubscribe((NotificationsModel) this.target);
            default:
                return PushNotificationsKt$NotificationLog$3.toggleExpanded((MutableState) this.target);
        }
    }
}
