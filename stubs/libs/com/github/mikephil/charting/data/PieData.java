// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import java.util.Collections;

/** The one slice set of a pie chart. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }

    /** Sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        PieDataSet set = getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getValue();
        }
        return sum;
    }
}
