/*
 * Click handler whose captured payload is cast by kind. For kind 0 the payload is a permissions
 * state, and invoke launches a request for several permissions. For any other kind it is a
 * MutableState, which is set to false.
 */
package com.pelrafen.an4.ui.widget_config;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import com.google.accompanist.permissions.MultiplePermissionsState;

import kotlin.jvm.functions.Function0;

public final class WidgetConfigPermissionInvoker implements Function0 {
    public final int kind;
    /**
     * The payload type must match the kind, or invoke throws ClassCastException.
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
                ((MultiplePermissionsState) this.payload).launchMultiplePermissionRequest();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.payload).setValue(false);
                return Unit.INSTANCE;
        }
    }
}
