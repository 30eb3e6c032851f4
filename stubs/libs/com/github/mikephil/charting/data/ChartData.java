// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** All data sets of one chart, with settings that apply to each of them. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? new ArrayList<>(dataSets) : new ArrayList<T>();
    }

    public List<T> getDataSets() {
        return Collections.unmodifiableList(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) set.setDrawValues(enabled);
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) set.setValueTextColor(color);
    }

    /** In sp. */
    public void setValueTextSize(float size) {
        for (T set : dataSets) set.setValueTextSize(size);
    }

    /** Smallest and largest x and y over all entries: {xMin, xMax, yMin, yMax}, or null when empty. */
    public float[] bounds() {
        float[] b = null;
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (b == null) {
                    b = new float[] {e.getX(), e.getX(), e.getY(), e.getY()};
                } else {
                    b[0] = Math.min(b[0], e.getX());
                    b[1] = Math.max(b[1], e.getX());
                    b[2] = Math.min(b[2], e.getY());
                    b[3] = Math.max(b[3], e.getY());
                }
            }
        }
        return b;
    }
}
