package com.pelrafen.an4.ui.utils;

import androidx.compose.runtime.MutableState;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * No-argument function that runs one of two confirm handlers, chosen by kind, against the same
 * callback and state.
 */
public final class DateTimePickerConfirmAction implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState state;
    public final Function1 callback;

    public DateTimePickerConfirmAction(MutableState mutableState, Function1 function1, int kind) {
        this.kind = kind;
        this.callback = function1;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object notifySubmitted;
        int i = this.kind;
        Function1 function1 = this.callback;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                // The result callback is optional; it gets the picked Calendar.
                if (function1 != null) function1.invoke(mutableState.getValue());
                notifySubmitted = Unit.INSTANCE;
                break;
            // Any kind other than 0 ends up in notifySubmitted, so a new kind needs its own case
            // above default.
            default:
                // The picked date and time, in the system zone, as epoch milliseconds.
                LocalDateTime dateTime = (LocalDateTime) mutableState.getValue();
                notifySubmitted = function1.invoke(ZonedDateTime.of(dateTime, ZoneId.systemDefault()).toInstant().toEpochMilli());
                break;
        }
        return notifySubmitted;
    }
}
