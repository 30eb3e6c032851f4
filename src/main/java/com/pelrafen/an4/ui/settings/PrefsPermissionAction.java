/*
 * Runs one of two settings actions, fixed by the constructor that built the instance. The
 * CoroutineScope constructor sets kind 0, which passes the scope, context and state to
 * deleteAllLogs. The BiometricPromptManager constructor sets kind 1, which closes the dialog held
 * in state and opens the system biometric enrollment screen. extra holds the scope or the manager
 * and is cast in invoke to match kind.
 */
package com.pelrafen.an4.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.BiometricPromptManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PrefsPermissionAction implements Function0 {
    public final int kind;
    public final Context context;
    public final MutableState state;
    public final Object extra;

    /**
     * Fixes kind to 1 and puts the BiometricPromptManager in extra, matching the cast in the
     * default branch.
     */
    public PrefsPermissionAction(Context context, MutableState state, BiometricPromptManager manager) {
        this.kind = 1;
        this.context = context;
        this.state = state;
        this.extra = manager;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Context context = this.context;
                    MutableState state = this.state;
                    // This cast relies on the constructors pairing kind with extra. kind is final
                    // and set only in the two constructors, so the two always agree.
                    PrefsDebugViewKt.deleteAllLogs((CoroutineScope) this.extra, context, state);
                    return Unit.INSTANCE;
                }
            default:
                {
                    MutableState state = this.state;
                    BiometricPromptManager manager = (BiometricPromptManager) this.extra;
                    // hides the dialog and asks the system to enroll what the prompt accepts
                    state.setValue(false);
                    Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                    // The enrollment screen receives the authenticator types the prompt manager
                    // accepts, so the user enrolls one the prompt can later use.
                    enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, manager.getAuthenticators());
                    this.context.startActivity(enrollIntent);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fixes kind to 0 and puts the CoroutineScope in extra.
     */
    public PrefsPermissionAction(CoroutineScope scope, Context context, MutableState state) {
        this.kind = 0;
        this.extra = scope;
        this.context = context;
        this.state = state;
    }
}
