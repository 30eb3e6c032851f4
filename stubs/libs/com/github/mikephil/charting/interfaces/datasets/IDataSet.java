// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** What a chart reads from one data set to draw it. */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** The color of the entry at index; the set's colors repeat when there are fewer of them. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    int getValueTextColor();

    void setValueTextColor(int color);

    /** In sp. */
    float getValueTextSize();

    void setValueTextSize(float size);

    ValueFormatter getValueFormatter();
}
