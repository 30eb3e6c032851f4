/*
 * Builds Android picker views from a Context: kind 0 returns a new TimePicker and any other kind
 * returns a new DatePicker.
 */
package com.pelrafen.an4.ui.utils;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.view.ContextThemeWrapper;

import com.pelrafen.an4.R;

import kotlin.jvm.functions.Function1;

public final class PickerContextCallback implements Function1 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;

    public PickerContextCallback(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object createTimePicker;
        Context it = (Context) obj;
        int i = this.kind;
        switch (i) {
            case 0:
                // Both pickers are built on a ContextThemeWrapper, so
                // R.style.Theme_Androidclientv4 is laid over the given context's theme. Each call
                // creates a fresh view.
                createTimePicker = new TimePicker(new ContextThemeWrapper(it, R.style.Theme_Androidclientv4));
                break;
            default:
                createTimePicker = new DatePicker(new ContextThemeWrapper(it, R.style.Theme_Androidclientv4));
                break;
        }
        return createTimePicker;
    }
}
