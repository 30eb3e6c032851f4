/*
 * A no-argument callback for the connection dialog whose action depends on the kind set at
 * construction. Kind 0 runs a wrapped callback and returns its result, kind 1 flips a boolean
 * state, and any other kind asks the edit-connection model to test the connection.
 */
package com.pelrafen.an4.ui.edit_connection;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class ConnectionDialogThunk implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object value;

    /**
     * The value must suit the kind, because invoke casts it without checking; a mismatch throws
     * ClassCastException when invoked.
     */
    public /* synthetic */ ConnectionDialogThunk(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final Function0<Unit> cb = (Function0<Unit>) value;
                return cb.invoke();
            }
            case 1: {
                final MutableState<Boolean> passwordVisible = (MutableState<Boolean>) value;
                // Reading and then writing the same state toggles it, so false becomes true; a
                // null value fails when unboxed.
                passwordVisible.setValue(!passwordVisible.getValue());
                return Unit.INSTANCE;
            }
            default: {
                final EditConnectionModel model = (EditConnectionModel) value;
                model.testConnection();
                return Unit.INSTANCE;
            }
        }
    }
}
