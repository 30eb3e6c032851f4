package com.pelrafen.an4.ui.main;

import kotlin.jvm.functions.Function0;

/**
 * Only kind 0 creates the auth state. Every other value clears the update-downloaded flag.
 */
public final class ActivityInvoker implements Function0 {

    public final int kind;

    public final MainActivity activity;
    public ActivityInvoker(MainActivity activity, int kind) {
        this.kind = kind;this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivity$onCreate$3.createAuthState(activity);
            default:
                return MainActivity$onCreate$3$2.clearUpdateDownloaded(activity);
        }
    }
}
