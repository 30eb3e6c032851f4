/*
 * Holds two captured values and, on each call, passes them together with the received argument to
 * a drawing or list-building routine, returning Unit. Kind 0 draws a color swatch into a
 * DrawScope; any other kind adds interval items to a LazyListScope. The casts in invoke must match
 * what was passed for the chosen kind.
 */
package com.pelrafen.an4.ui.utils.events;

import kotlin.Unit;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody;

import java.util.List;

import kotlin.jvm.functions.Function1;

final public class EventFilterPairConsumer implements Function1 {
    /**
     * Picks the branch: 0 for the swatch, and every other value, negatives included, for the
     * interval list.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public EventFilterPairConsumer(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                FilterColorsSwatchKt.drawColor((List) this.first, (VmdaSearchRequestBody.ObjectProperties.Color) this.second, (DrawScope) value);
                return Unit.INSTANCE;
            default:
                FilterTimeIntervalDialogKt.addIntervalItems((Function1) this.first, (MutableState) this.second, (LazyListScope) value);
                return Unit.INSTANCE;
        }
    }
}
