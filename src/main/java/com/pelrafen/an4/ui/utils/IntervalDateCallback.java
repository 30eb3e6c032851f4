package com.pelrafen.an4.ui.utils;

import android.widget.DatePicker;

import androidx.compose.runtime.MutableState;

import com.pelrafen.model.archive.TimeInterval;

import j$.time.LocalDate;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Kind is fixed by the constructor used. The list constructor sets 1 and the MutableState
 * constructor sets 0, so target always has the type invoke casts it to.
 */
public final class IntervalDateCallback implements Function1 {
    public final TimeInterval interval;
    public final Object target;
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;

    public IntervalDateCallback(List list, TimeInterval timeInterval) {
        this.kind = 1;
        this.target = list;
        this.interval = timeInterval;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object temporaryTime;
        int i = this.kind;
        TimeInterval timeInterval = this.interval;
        switch (i) {
            case 0:
                DatePicker datePicker = (DatePicker) obj;
                Object obj3 = this.target;
                temporaryTime = DialogDateTimePickerKt$DialogDateTimePicker$2$1.setupDatePicker(timeInterval, (MutableState) obj3, datePicker);
                break;
            default:
                // The cast to List holds only because kind 1 comes from the list constructor.
                temporaryTime = DialogDateTimePickerKt$MaterialDateTimePicker$3$1.isDateInInterval((List) this.target, timeInterval, (LocalDate) obj);
                break;
        }
        return temporaryTime;
    }

    public IntervalDateCallback(MutableState mutableState, TimeInterval timeInterval) {
        this.kind = 0;
        this.target = mutableState;
        this.interval = timeInterval;
    }
}
