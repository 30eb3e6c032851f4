/*
 * Two unrelated no-argument callbacks share this class, selected by kind. Kind 0 clears a
 * MutableState by setting it to null and returns Unit. Any other kind returns the events tile size
 * read from a Prefs target.
 */
package com.pelrafen.an4.ui.detectors;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function0;

public final class DetectorsStateCallback implements Function0 {
    public final int kind;
    public final Object target;

    public DetectorsStateCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The result type depends on kind, so a caller reading the tile size needs a non-zero kind
        // with a Prefs target.
        switch (this.kind) {
            case 0:
                ((MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
            default:
                return ((Prefs) this.target).getEventsTileSizeDp();
        }
    }
}
