// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Entries with a label and how they are drawn: colors, value texts. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    /**
     * Keeps one data set's entries, label and drawing settings, which charts read through the
     * IDataSet getters; an entry's color comes from the color list by index, starting again from
     * the first color when there are more entries than colors.
     */
    protected final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private ValueFormatter valueFormatter = null;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** The first color. */
    public int getColor() {
        return colors.get(0);
    }

    /** One color for every entry. */
    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** Colors by entry index, repeated when there are more entries. */
    public void setColors(List<Integer> colors) {
        this.colors = colors == null || colors.isEmpty() ? new ArrayList<Integer>() : new ArrayList<>(colors);
        if (this.colors.isEmpty()) this.colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public int getColor(int index) {
        return colors.get(Math.abs(index) % colors.size());
    }

    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : ValueFormatter.DEFAULT;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
