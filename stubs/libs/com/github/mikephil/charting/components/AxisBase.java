// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** What an axis draws: its line, grid lines and labels, each with its color. */
public abstract class AxisBase extends ComponentBase {

    /** How many labels the axis drew last time; a formatter may use it to size its labels. */
    public int mEntryCount = 0;

    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.LTGRAY;
    private float granularity = 0f;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private ValueFormatter valueFormatter = null;

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    /** The smallest step between two labels; 0 lets the axis choose. */
    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The largest number of labels the axis draws. */
    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The label text of one axis value, through the formatter when one is set. */
    public String labelOf(float value) {
        ValueFormatter formatter = valueFormatter != null ? valueFormatter : ValueFormatter.DEFAULT;
        return formatter.getAxisLabel(value, this);
    }
}
