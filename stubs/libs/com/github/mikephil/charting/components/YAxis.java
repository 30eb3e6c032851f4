// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

/** A vertical value axis, drawn at the left or the right side of the chart. */
public class YAxis extends AxisBase {
}
