// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

/**
 * Turns chart values into text: axis labels, the value over a bar and the value of a pie slice.
 * Each falls back to the number itself with at most one decimal; subclasses override the kinds
 * they format differently.
 */
public abstract class ValueFormatter {

    /** The formatter charts use where none is set. */
    public static final ValueFormatter DEFAULT = new ValueFormatter() { };

    private final DecimalFormat format = new DecimalFormat("###,###,##0.#");

    public String getFormattedValue(float value) {
        return format.format(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
