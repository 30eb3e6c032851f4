// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** The slices of a pie and where their value texts go. */
public class PieDataSet extends DataSet<PieEntry> {

    /** Value text drawn inside the slice, or outside it at the end of a short line. */
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace = 0f;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private int valueLineColor = Color.BLACK;
    private float valueLinePart1Length = 0.3f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Gap between slices, in dp. */
    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float space) {
        this.sliceSpace = space;
    }

    /** Where the slice label goes. */
    public ValuePosition getXValuePosition() {
        return xValuePosition;
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }

    /** Where the slice value goes. */
    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public void setValueLineColor(int color) {
        this.valueLineColor = color;
    }

    /** Length of the line to an outside value text, as a part of the radius. */
    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = length;
    }
}
