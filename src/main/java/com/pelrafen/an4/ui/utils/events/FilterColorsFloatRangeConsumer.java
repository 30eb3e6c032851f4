/*
 * Takes a pair of Float bounds and stores them as an Interval in a captured MutableState,
 * returning Unit. Kind 0 multiplies both bounds by 360; kind 1 and any other kind store them
 * unchanged.
 */
package com.pelrafen.an4.ui.utils.events;

import com.pelrafen.an4.ui.search.vmda.Interval;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

final public class FilterColorsFloatRangeConsumer implements Function2 {
    public final int kind;
    public final MutableState state;

    public FilterColorsFloatRangeConsumer(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object minValue, Object maxValue) {
        // Unboxing throws NullPointerException on a null bound and ClassCastException on a value
        // that is not a Float.
        float min = (Float) minValue;
        float max = (Float) maxValue;
        switch (this.kind) {
            case 0:
                // For example, 0.25 and 0.5 become an Interval from 90 to 180.
                this.state.setValue(new Interval(min * 360f, max * 360f));
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(new Interval(min, max));
                return Unit.INSTANCE;
            default:
                this.state.setValue(new Interval(min, max));
                return Unit.INSTANCE;
        }
    }
}
