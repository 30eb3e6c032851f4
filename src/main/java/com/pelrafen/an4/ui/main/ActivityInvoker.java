/*
 * Wraps one of two parameterless main-screen actions as a Kotlin Function0, chosen by a kind fixed
 * at construction. Kind 0 returns a new Compose state telling whether the PIN screen is skipped,
 * and any other kind clears the in-app update manager's downloaded flag.
 */
package com.pelrafen.an4.ui.main;

import androidx.compose.runtime.SnapshotStateKt;
import com.pelrafen.an4.App;
import com.pelrafen.an4.utils.Prefs;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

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
                // The PIN screen is skipped while no server or cloud account is saved.
                Prefs prefs = App.Companion.getComponent().prefs();
                // True only when both stored ids equal -1L; with structural equality, writing an
                // equal boolean later does not notify readers.
                return SnapshotStateKt.mutableStateOf(
                        prefs.getServerId() == -1L && prefs.getCloudAccountId() == -1L,
                        SnapshotStateKt.structuralEqualityPolicy());
            default:
                App.Companion.getComponent().inAppUpdateManager().setUpdateDownloaded(false);
                return Unit.INSTANCE;
        }
    }
}
