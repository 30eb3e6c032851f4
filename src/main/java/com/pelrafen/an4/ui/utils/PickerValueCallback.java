package com.pelrafen.an4.ui.utils;

import android.widget.TimePicker;

import androidx.compose.runtime.MutableState;

import j$.time.LocalDate;
import j$.time.LocalTime;

import kotlin.jvm.functions.Function1;

/**
 * One-argument function whose expected argument type depends on kind: TimePicker for 0, LocalTime
 * for 1, LocalDate for 2, and Boolean otherwise.
 */
public final class PickerValueCallback implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final MutableState state;

    public PickerValueCallback(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object temporaryTime;
        Object obj2 = obj;
        int i = this.kind;
        MutableState mutableState = this.state;
        switch (i) {
            case 0:
                // A mismatched argument type fails here at the cast, before any handler runs.
                TimePicker it = (TimePicker) obj2;
                temporaryTime = DialogDateTimePickerKt$DialogDateTimePicker$2$1.setupTimePicker(mutableState, it);
                break;
            case 1:
                temporaryTime = DialogDateTimePickerKt$MaterialDateTimePicker$3$1.onTimeChosen(mutableState, (LocalTime) obj2);
                break;
            case 2:
                temporaryTime = DialogDateTimePickerKt$MaterialDateTimePicker$3$1.onDateChosen(mutableState, (LocalDate) obj2);
                break;
            default:
                // Unboxing throws NullPointerException when the argument is null.
                boolean isVisible = ((Boolean) obj2).booleanValue();
                temporaryTime = PlayMethodChooserKt$PlayMethodChooser$1.toggleKeyframes(mutableState, isVisible);
                break;
        }
        return temporaryTime;
    }
}
