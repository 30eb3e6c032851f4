// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars from the zero line to each entry's value, one series next to the other when the bars are
 * grouped, with each bar's value text over it.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean highlightFullBarEnabled = false;
    private boolean grouped = false;
    private float groupFromX, groupSpace, barSpace;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBarEnabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBarEnabled = enabled;
    }

    /** New data is drawn ungrouped until groupBars is called for it. */
    @Override
    public void setData(BarData data) {
        grouped = false;
        super.setData(data);
    }

    /**
     * Places the n-th bar of every series side by side in the n-th group: groups start at fromX,
     * each is (bar width + barSpace) per series plus groupSpace wide.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        this.grouped = true;
        this.groupFromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
        invalidate();
    }

    private float groupWidth() {
        return (data.getBarWidth() + barSpace) * data.getDataSetCount() + groupSpace;
    }

    private int groupCount() {
        int count = 0;
        for (IBarDataSet set : data.getDataSets()) count = Math.max(count, set.getEntryCount());
        return count;
    }

    /** The x of the centre of the bar of series setIndex, entry entryIndex. */
    private float barX(int setIndex, int entryIndex, BarEntry entry) {
        if (!grouped) return entry.getX();
        float barWidth = data.getBarWidth();
        return groupFromX + entryIndex * groupWidth() + groupSpace / 2
                + setIndex * (barWidth + barSpace) + barSpace / 2 + barWidth / 2;
    }

    @Override
    protected float[] xRange(float[] bounds) {
        if (grouped) return new float[] {groupFromX, groupFromX + groupCount() * groupWidth()};
        float half = data.getBarWidth() / 2;
        return new float[] {bounds[0] - half, bounds[1] + half};
    }

    @Override
    protected float[] xLabelPositions() {
        if (grouped) {
            int count = groupCount();
            List<Float> centers = new ArrayList<>();
            int step = Math.max(1, (int) Math.ceil(count / (double) Math.max(1, getXAxis().getLabelCount())));
            for (int i = 0; i < count; i += step) centers.add(groupFromX + (i + 0.5f) * groupWidth());
            float[] values = new float[centers.size()];
            for (int i = 0; i < values.length; i++) values[i] = centers.get(i);
            return values;
        }
        float half = data.getBarWidth() / 2;
        return stepPositions(xMin + half, xMax - half);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        float barWidth = data.getBarWidth();
        float zero = toPixelY(0f);
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            int shown = Math.round(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float x = barX(s, i, entry);
                float left = toPixelX(x - barWidth / 2);
                float right = toPixelX(x + barWidth / 2);
                float top = toPixelY(entry.getY());
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), barPaint);
                if (set.isDrawValuesEnabled()) {
                    valuePaint.setColor(set.getValueTextColor());
                    valuePaint.setTextSize(sp(set.getValueTextSize()));
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    String text = set.getValueFormatter().getBarLabel(entry);
                    float textY = entry.getY() >= 0f ? top - dp(3f) : top + dp(3f) - valuePaint.ascent();
                    canvas.drawText(text, (left + right) / 2, textY, valuePaint);
                }
            }
        }
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        if (data == null) return entries;
        for (IBarDataSet set : data.getDataSets()) entries.add(new LegendEntry(set.getColor(0), set.getLabel()));
        return entries;
    }
}
