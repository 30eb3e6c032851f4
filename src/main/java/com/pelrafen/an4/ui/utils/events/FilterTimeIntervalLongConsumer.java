/*
 * Replaces one end of a captured interval with a received Long and passes the result, as a
 * user-defined interval, to a callback, returning what the callback returns. Kind 0 sets the begin
 * and keeps the end; any other kind keeps the begin and sets the end.
 */
package com.pelrafen.an4.ui.utils.events;

import com.pelrafen.model.archive.TimeInterval;
import com.pelrafen.an4.utils.FilterInterval;

import kotlin.jvm.functions.Function1;

final public class FilterTimeIntervalLongConsumer implements Function1 {
    public final int kind;
    public final FilterInterval interval;
    public final Function1 function;

    public FilterTimeIntervalLongConsumer(FilterInterval interval, Function1 function, int kind) {
        this.kind = kind;
        this.interval = interval;
        this.function = function;
    }

    @Override
    public final Object invoke(Object value) {
        // A null value throws NullPointerException when it is unboxed below.
        Long time = (Long) value;
        switch (this.kind) {
            case 0:
                // For example, with begin 100 and end 500, a value of 200 gives 200 to 500 for
                // kind 0 and 100 to 200 otherwise.
                return this.function.invoke(new FilterInterval.USERDEFINED(
                        new TimeInterval(time.longValue(), this.interval.timeInterval().getEnd())));
            default:
                return this.function.invoke(new FilterInterval.USERDEFINED(
                        new TimeInterval(this.interval.timeInterval().getBegin(), time.longValue())));
        }
    }
}
