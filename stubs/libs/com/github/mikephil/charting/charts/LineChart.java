// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lines through each series' points in x order, straight or smoothed, optionally filled down to
 * the zero line, with circles and value texts at the points.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected float[] xRange(float[] bounds) {
        return new float[] {bounds[0], bounds[1]};
    }

    @Override
    protected float[] xLabelPositions() {
        return stepPositions(xMin, xMax);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        float shownUpTo = xMin + (xMax - xMin) * phaseX;
        float baseline = toPixelY(Math.max(yMin, Math.min(0f, yMax)));
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> points = new ArrayList<>();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() <= shownUpTo) points.add(e);
            }
            // Points are sorted by x here, whereas MPAndroidChart does not sort and expects each
            // set's entries already in x order.
            points.sort(Comparator.comparing(Entry::getX));
            if (points.isEmpty()) continue;

            Path path = new Path();
            Entry first = points.get(0);
            path.moveTo(toPixelX(first.getX()), toPixelY(first.getY()));
            for (int i = 1; i < points.size(); i++) {
                Entry prev = points.get(i - 1);
                Entry cur = points.get(i);
                float px = toPixelX(prev.getX()), py = toPixelY(prev.getY());
                float cx = toPixelX(cur.getX()), cy = toPixelY(cur.getY());
                // Only horizontal bezier is curved here; any other mode, cubic or stepped
                // included, is drawn as straight segments, unlike MPAndroidChart.
                if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float mid = (px + cx) / 2;
                    path.cubicTo(mid, py, mid, cy, cx, cy);
                } else {
                    path.lineTo(cx, cy);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                Entry last = points.get(points.size() - 1);
                fill.lineTo(toPixelX(last.getX()), baseline);
                fill.lineTo(toPixelX(first.getX()), baseline);
                fill.close();
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
            linePaint.setColor(set.getColor(0));
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);

            for (int i = 0; i < points.size(); i++) {
                Entry e = points.get(i);
                float x = toPixelX(e.getX()), y = toPixelY(e.getY());
                // Circles are solid, 4dp, in the line color at the point's index; MPAndroidChart
                // uses the set's circle colors and circle radius and draws a hole by default.
                if (set.isDrawCirclesEnabled()) {
                    fillPaint.setColor(set.getColor(i));
                    fillPaint.setAlpha(255);
                    canvas.drawCircle(x, y, dp(4f), fillPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    valuePaint.setColor(set.getValueTextColor());
                    valuePaint.setTextSize(sp(set.getValueTextSize()));
                    valuePaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y - dp(5f), valuePaint);
                }
            }
        }
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        if (data == null) return entries;
        for (ILineDataSet set : data.getDataSets()) entries.add(new LegendEntry(set.getColor(0), set.getLabel()));
        return entries;
    }
}
