package com.pelrafen.an4.ui.utils;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/**
 * Builds a picker view from a Context. Kind 0 makes the time picker; every other value makes the
 * date picker.
 */
public final class PickerContextCallback implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;

    public PickerContextCallback(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object createTimePicker;
        // The argument must be a Context, or this cast throws ClassCastException.
        Context it = (Context) obj;
        int i = this.kind;
        switch (i) {
            case 0:
                createTimePicker = DialogDateTimePickerKt$DialogDateTimePicker$2$1.createTimePicker(it);
                break;
            default:
                createTimePicker = DialogDateTimePickerKt$DialogDateTimePicker$2$1.createDatePicker(it);
                break;
        }
        return createTimePicker;
    }
}
