/*
 * Wraps two single-argument Kotlin lambda bodies in one class, and the kind field picks the body
 * when it is called. Kind 0 adds rows from a captured map to a lazy list. Any other kind places a
 * captured Placeable in a layout placement scope. Both return Unit.
 */
package com.pelrafen.an4.ui.dashboards.common;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.ui.layout.Placeable;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DetailsPlacementLambda implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Holds a Map for kind 0 and a Placeable for any other kind; a wrong pairing makes the cast in
     * invoke throw ClassCastException.
     */
    public final Object value;

    public DetailsPlacementLambda(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                DialogRowDetailsKt.addRows((LazyListScope) arg, (Map) this.value);
                return Unit.INSTANCE;
            default:
                // The cell sits at the start of its column.
                ((Placeable.PlacementScope) arg).placeRelative((Placeable) this.value, 0, 0, 0f);
                return Unit.INSTANCE;
        }
    }
}
