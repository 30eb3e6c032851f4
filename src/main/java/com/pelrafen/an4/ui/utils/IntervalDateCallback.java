package com.pelrafen.an4.ui.utils;

import android.widget.DatePicker;

import androidx.compose.runtime.MutableState;

import com.pelrafen.model.archive.TimeInterval;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;

import java.util.List;

import kotlin.Unit;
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
                // Shows the stored date and writes every pick back into the same Calendar; only
                // dates within the interval can be picked.
                MutableState value = (MutableState) obj3;
                Calendar calendar = (Calendar) value.getValue();
                datePicker.init(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        (view, year, month, day) -> {
                            Calendar picked = (Calendar) value.getValue();
                            picked.set(Calendar.YEAR, year);
                            picked.set(Calendar.MONTH, month);
                            picked.set(Calendar.DAY_OF_MONTH, day);
                        });
                datePicker.setMinDate(timeInterval.getBegin());
                datePicker.setMaxDate(timeInterval.getEnd());
                temporaryTime = Unit.INSTANCE;
                break;
            default:
                // The cast to List holds only because kind 1 comes from the list constructor.
                // Marked days alone decide when there are any; else a non-empty interval decides,
                // tested at the start of the day; else every day may be picked.
                List days = (List) this.target;
                LocalDate date = (LocalDate) obj;
                if (!days.isEmpty()) {
                    temporaryTime = days.contains(date);
                } else if (timeInterval.isNotEmpty()) {
                    temporaryTime = timeInterval.contains(date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000);
                } else {
                    temporaryTime = true;
                }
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
