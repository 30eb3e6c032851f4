// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: it keeps its data, draws it into the area left after the extra offsets and the
 * legend, and draws the legend under it. Subclasses draw the data itself.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private Description description = new Description();
    private final Legend legend = new Legend();
    protected T data = null;
    private final float[] extraOffsets = new float[4];
    /** 0..1: how much of the data along x is drawn, while an animation runs. */
    protected float phaseX = 1f;
    protected final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Draws the data growing from left to right over the given milliseconds. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float sp(float value) {
        return value * getResources().getDisplayMetrics().scaledDensity;
    }

    /** A legend entry: the form's color and its label. */
    protected static final class LegendEntry {
        final int color;
        final String label;

        LegendEntry(int color, String label) {
            this.color = color;
            this.label = label;
        }
    }

    /** What the legend lists; empty labels are left out. */
    protected abstract List<LegendEntry> legendEntries();

    /** Draws the data into the content area. */
    protected abstract void drawData(Canvas canvas, RectF content);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = new RectF(
                getPaddingLeft() + dp(extraOffsets[0]),
                getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (data == null || content.width() <= 0f || content.height() <= 0f) return;
        if (legend.isEnabled()) {
            float legendHeight = drawLegend(canvas, content);
            content.bottom -= legendHeight;
        }
        if (content.height() > 0f) drawData(canvas, content);
    }

    /**
     * Lays the legend out in rows at the bottom centre of the area (a new row when word wrap is on
     * and the next entry doesn't fit) and returns the height it takes.
     */
    private float drawLegend(Canvas canvas, RectF area) {
        List<LegendEntry> entries = new ArrayList<>();
        for (LegendEntry entry : legendEntries()) {
            if (entry.label != null && !entry.label.isEmpty()) entries.add(entry);
        }
        if (entries.isEmpty()) return 0f;
        legendPaint.setTextSize(sp(10f));
        legendPaint.setColor(legend.getTextColor());
        float formSize = dp(8f);
        float gap = dp(6f);
        float lineHeight = Math.max(formSize, legendPaint.getFontSpacing());
        float maxWidth = area.width();

        List<List<LegendEntry>> rows = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        List<LegendEntry> row = new ArrayList<>();
        float rowWidth = 0f;
        for (LegendEntry entry : entries) {
            float w = formSize + gap / 2 + legendPaint.measureText(entry.label);
            float add = row.isEmpty() ? w : w + gap * 2;
            if (legend.isWordWrapEnabled() && !row.isEmpty() && rowWidth + add > maxWidth) {
                rows.add(row);
                rowWidths.add(rowWidth);
                row = new ArrayList<>();
                rowWidth = 0f;
                add = w;
            }
            row.add(entry);
            rowWidth += add;
        }
        rows.add(row);
        rowWidths.add(rowWidth);

        float height = rows.size() * lineHeight + gap;
        float y = area.bottom - height + gap;
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int r = 0; r < rows.size(); r++) {
            float x = area.centerX() - rowWidths.get(r) / 2;
            float centerY = y + lineHeight / 2;
            for (LegendEntry entry : rows.get(r)) {
                formPaint.setColor(entry.color);
                canvas.drawCircle(x + formSize / 2, centerY, formSize / 2, formPaint);
                x += formSize + gap / 2;
                canvas.drawText(entry.label, x, centerY - (legendPaint.ascent() + legendPaint.descent()) / 2, legendPaint);
                x += legendPaint.measureText(entry.label) + gap * 2;
            }
            y += lineHeight;
        }
        return height;
    }
}
