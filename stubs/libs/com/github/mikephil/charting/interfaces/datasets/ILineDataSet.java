// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/** A data set drawn as a line, optionally filled down to the axis. */
public interface ILineDataSet extends IDataSet<Entry> {

    /** In dp. */
    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawCirclesEnabled();

    LineDataSet.Mode getMode();
}
