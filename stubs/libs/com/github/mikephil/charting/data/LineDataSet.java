// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** One line: its width, its points' circles and the fill under it. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** LINEAR joins the points with straight segments, HORIZONTAL_BEZIER with smooth curves. */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private float lineWidth = 1f;
    private boolean drawFilled = false;
    private int fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85;
    private boolean drawCircles = true;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<? extends Entry> entries, String label) {
        super(new ArrayList<Entry>(entries), label);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /** 0..255. */
    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
