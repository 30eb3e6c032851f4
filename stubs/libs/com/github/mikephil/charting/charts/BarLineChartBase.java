// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * A chart with an x axis under the data and value axes at its sides. It works out the value
 * range, draws the grid background, the axes with their grid lines and labels, and maps values to
 * pixels for the subclass that draws the series.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = false;
    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The value window drawn: x from xMin to xMax, y from yMin to yMax, in the plot rectangle. */
    protected float xMin, xMax, yMin, yMax;
    protected final RectF plot = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    /** The x range the series need: {min, max}. */
    protected abstract float[] xRange(float[] bounds);

    /** The x values that get a label, in order. */
    protected abstract float[] xLabelPositions();

    /** Draws the series into the plot rectangle. */
    protected abstract void drawSeries(Canvas canvas);

    protected float toPixelX(float x) {
        if (xMax == xMin) return plot.centerX();
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    protected float toPixelY(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float[] bounds = data.bounds();
        if (bounds == null) return;
        float[] xr = xRange(bounds);
        xMin = xr[0];
        xMax = xr[1];
        // Values are drawn from the zero line, so it is always in the range.
        yMin = Math.min(0f, bounds[2]);
        yMax = Math.max(0f, bounds[3]);
        if (yMax == yMin) yMax = yMin + 1f;
        yMax += (yMax - yMin) * 0.05f;

        textPaint.setTextSize(sp(10f));
        float[] yLabels = niceSteps(yMin, yMax, 6);
        float leftWidth = axisWidth(axisLeft, yLabels);
        float rightWidth = axisWidth(axisRight, yLabels);
        float bottomHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()
                ? textPaint.getFontSpacing() + dp(4f) : 0f;
        float top = textPaint.getFontSpacing();
        plot.set(content.left + leftWidth, content.top + top, content.right - rightWidth,
                content.bottom - bottomHeight);
        if (plot.width() <= 0f || plot.height() <= 0f) return;

        if (drawGridBackground) {
            Paint background = new Paint();
            background.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, background);
        }
        drawValueAxis(canvas, axisLeft, yLabels, true);
        drawValueAxis(canvas, axisRight, yLabels, false);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(plot.left, content.top, plot.right, plot.bottom);
        drawSeries(canvas);
        canvas.restore();
    }

    private float axisWidth(YAxis axis, float[] labels) {
        if (!axis.isEnabled()) return 0f;
        if (!axis.isDrawLabelsEnabled()) return dp(2f);
        float width = 0f;
        for (float value : labels) width = Math.max(width, textPaint.measureText(axis.labelOf(value)));
        return width + dp(6f);
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, float[] labels, boolean left) {
        if (!axis.isEnabled()) return;
        float lineX = left ? plot.left : plot.right;
        if (axis.isDrawGridLinesEnabled() && left) {
            axisPaint.setColor(axis.getGridColor());
            axisPaint.setStrokeWidth(dp(0.5f));
            for (float value : labels) {
                float y = toPixelY(value);
                canvas.drawLine(plot.left, y, plot.right, y, axisPaint);
            }
        }
        axisPaint.setColor(axis.getAxisLineColor());
        axisPaint.setStrokeWidth(dp(1f));
        canvas.drawLine(lineX, plot.top, lineX, plot.bottom, axisPaint);
        if (!axis.isDrawLabelsEnabled()) return;
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = left ? lineX - dp(4f) : lineX + dp(4f);
        float half = (textPaint.ascent() + textPaint.descent()) / 2;
        for (float value : labels) {
            canvas.drawText(axis.labelOf(value), textX, toPixelY(value) - half, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        float[] positions = xLabelPositions();
        xAxis.mEntryCount = positions.length;
        if (xAxis.isDrawGridLinesEnabled()) {
            axisPaint.setColor(xAxis.getGridColor());
            axisPaint.setStrokeWidth(dp(0.5f));
            for (float x : positions) {
                float px = toPixelX(x);
                canvas.drawLine(px, plot.top, px, plot.bottom, axisPaint);
            }
        }
        axisPaint.setColor(xAxis.getAxisLineColor());
        axisPaint.setStrokeWidth(dp(1f));
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, axisPaint);
        if (!xAxis.isDrawLabelsEnabled()) return;
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = plot.bottom + dp(4f) - textPaint.ascent();
        for (float x : positions) {
            canvas.drawText(xAxis.labelOf(x), toPixelX(x), y, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Up to count label values from min to max on a round step (1, 2 or 5 times a power of ten). */
    protected static float[] niceSteps(float min, float max, int count) {
        float range = max - min;
        if (range <= 0f || count < 1) return new float[] {min};
        double rough = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double step = magnitude;
        for (double m : new double[] {1, 2, 5, 10}) {
            step = m * magnitude;
            if (step >= rough) break;
        }
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step) + 1;
        if (n < 1) return new float[] {min};
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = (float) (first + i * step);
        return values;
    }

    /**
     * The x positions from first to last on a step of at least the axis granularity, so that no
     * more than the axis label count are drawn.
     */
    protected float[] stepPositions(float first, float last) {
        float granularity = getXAxis().getGranularity();
        int maxLabels = Math.max(1, getXAxis().getLabelCount());
        float range = last - first;
        float step = maxLabels > 1 ? range / (maxLabels - 1) : range;
        if (granularity > 0f) step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        if (step <= 0f) return new float[] {first};
        int n = (int) Math.floor((last - first) / step + 1e-4) + 1;
        if (n < 1) n = 1;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) values[i] = first + i * step;
        return values;
    }
}
