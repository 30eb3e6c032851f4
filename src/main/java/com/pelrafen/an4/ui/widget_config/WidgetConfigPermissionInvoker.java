package com.pelrafen.an4.ui.widget_config;

import androidx.compose.runtime.MutableState;

import com.google.accompanist.permissions.MultiplePermissionsState;

import kotlin.jvm.functions.Function0;

public final class WidgetConfigPermissionInvoker implements Function0 {
    public final int kind;
    /**
     * Kind decides the payload type. 0 needs a MultiplePermissionsState and any other kind a
     * MutableState, and a mismatch throws ClassCastException when invoked.
     */
    public final Object payload;

    public WidgetConfigPermissionInvoker(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return WidgetConfigActivity$PermissionView$2.requestPermissions((MultiplePermissionsState) this.payload);
            default:
                return WidgetConfigActivity$onCreate$1$4$1$1.closeDialog((MutableState) this.payload);
        }
    }
}
