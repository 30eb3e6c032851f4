/*
 * Updates picker-related Compose state from a single argument, and kind chooses how. Kind 0 binds
 * a TimePicker to a Calendar held in the state. Kinds 1 and 2 replace the time or the date part of
 * a LocalDateTime held in the state. Any other kind stores a Boolean. The state must hold the type
 * its kind expects, or the casts throw ClassCastException.
 */
package com.pelrafen.an4.ui.utils;

import android.os.Build;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.compose.runtime.MutableState;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;

import kotlin.Unit;

import timber.log.Timber;

import kotlin.jvm.functions.Function1;

public final class PickerValueCallback implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    /**
     * Holds a Calendar for kind 0, a LocalDateTime for kinds 1 and 2, and a Boolean for every
     * other kind.
     */
    public final MutableState state;

    public PickerValueCallback(MutableState mutableState, int kind) {
        this.kind = kind;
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
                TimePicker it = (TimePicker) obj2;
                // Shows the stored hour and minute, then writes every change back into the same
                // Calendar, with the seconds cleared.
                Calendar calendar = (Calendar) mutableState.getValue();
                // setHour and setMinute exist only from API 23 (M). Older devices use
                // setCurrentHour and setCurrentMinute with the same values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                    it.setMinute(calendar.get(Calendar.MINUTE));
                } else {
                    it.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                    it.setCurrentMinute(calendar.get(Calendar.MINUTE));
                }
                // Follows the device's 12- or 24-hour setting, read through the picker's own
                // context.
                it.setIs24HourView(DateFormat.is24HourFormat(it.getContext()));
                it.setOnTimeChangedListener((view, hour, minute) -> {
                    // The Calendar is changed in place rather than replaced, so setValue is never
                    // called and anyone holding that Calendar sees the new hour and minute.
                    Calendar value = (Calendar) mutableState.getValue();
                    value.set(Calendar.HOUR_OF_DAY, hour);
                    value.set(Calendar.MINUTE, minute);
                    value.set(Calendar.SECOND, 0);
                });
                temporaryTime = Unit.INSTANCE;
                break;
            case 1:
                // LocalDateTime is immutable, so with returns a new value that has the time
                // replaced and the date kept; for example, a value at 10:00 given 14:30 becomes
                // the same day at 14:30.
                mutableState.setValue(((LocalDateTime) mutableState.getValue()).with((LocalTime) obj2));
                temporaryTime = Unit.INSTANCE;
                break;
            case 2:
                // Replaces only the date and keeps the time of day, then logs the new value at
                // debug level.
                mutableState.setValue(((LocalDateTime) mutableState.getValue()).with((LocalDate) obj2));
                Timber.d("On date choosen %s", mutableState.getValue());
                temporaryTime = Unit.INSTANCE;
                break;
            default:
                boolean isVisible = ((Boolean) obj2).booleanValue();
                mutableState.setValue(isVisible);
                temporaryTime = Unit.INSTANCE;
                break;
        }
        return temporaryTime;
    }
}
