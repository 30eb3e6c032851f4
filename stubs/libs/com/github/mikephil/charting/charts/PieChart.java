// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry doesn't serve:
// written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices sized by their share of the sum, clockwise from the top, as a ring when there is a hole.
 * The hole may carry a centre text; slices carry their value (or percentage) and label inside or
 * outside at the end of a line.
 */
public class PieChart extends Chart<PieData> {

    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private int centerTextColor = Color.BLACK;
    private int entryLabelColor = Color.WHITE;
    private float centerTextSize = 12f;
    private boolean usePercentValues = false;
    private CharSequence centerText = "";
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public int getHoleColor() {
        return holeColor;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    /** The hole's radius in percent of the pie's radius; 0 draws a full pie. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    /** In sp. */
    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    /** Slice values are given to the formatter as percentages of the sum. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected List<LegendEntry> legendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null) return entries;
        for (int i = 0; i < set.getEntryCount(); i++) {
            entries.add(new LegendEntry(set.getColor(i), set.getEntryForIndex(i).getLabel()));
        }
        return entries;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        if (set == null || sum <= 0f) return;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float cx = content.centerX(), cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2f * (outside ? 0.7f : 0.95f);
        float inner = radius * Math.max(0f, Math.min(100f, holeRadius)) / 100f;
        RectF outerOval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        RectF innerOval = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        int count = set.getEntryCount();
        float space = count > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;

        float angle = 270f;
        float[] mids = new float[count];
        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / sum * 360f;
            mids[i] = angle + sweep / 2;
            float drawn = Math.max(0f, sweep - space);
            if (drawn > 0f) {
                float start = angle + (sweep - drawn) / 2;
                Path path = new Path();
                if (drawn >= 360f) {
                    path.addCircle(cx, cy, radius, Path.Direction.CW);
                    if (inner > 0f) path.addCircle(cx, cy, inner, Path.Direction.CCW);
                } else if (inner > 0f) {
                    path.arcTo(outerOval, start, drawn, true);
                    path.arcTo(innerOval, start + drawn, -drawn, false);
                    path.close();
                } else {
                    path.moveTo(cx, cy);
                    path.arcTo(outerOval, start, drawn, false);
                    path.close();
                }
                slicePaint.setColor(set.getColor(i));
                canvas.drawPath(path, slicePaint);
            }
            angle += sweep;
        }
        // Only the opaque hole is drawn; MPAndroidChart by default also draws a half-transparent
        // circle just outside the hole.
        if (inner > 0f && Color.alpha(holeColor) > 0) {
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, inner, slicePaint);
        }

        for (int i = 0; i < count; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float value = usePercentValues ? entry.getValue() / sum * 100f : entry.getValue();
            String valueText = set.isDrawValuesEnabled() ? set.getValueFormatter().getPieLabel(value, entry) : null;
            String label = drawEntryLabels ? entry.getLabel() : null;
            drawSliceTexts(canvas, set, cx, cy, radius, inner, mids[i], valueText, label);
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(sp(centerTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Spans are dropped and only explicit line breaks start a new line, whereas
            // MPAndroidChart lays out the styled text and wraps it to fit inside the hole.
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += lineHeight;
            }
        }
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float inner,
                                float angle, String valueText, String label) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        // Entry labels are drawn at the set's value text size too, whereas MPAndroidChart gives
        // them a text size of their own, set on the chart.
        textPaint.setTextSize(sp(set.getValueTextSize()));
        float lineHeight = textPaint.getFontSpacing();
        boolean valueOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean labelOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;

        List<String> insideTexts = new ArrayList<>();
        List<Integer> insideColors = new ArrayList<>();
        List<String> outsideTexts = new ArrayList<>();
        List<Integer> outsideColors = new ArrayList<>();
        if (valueText != null && !valueText.isEmpty()) {
            (valueOutside ? outsideTexts : insideTexts).add(valueText);
            (valueOutside ? outsideColors : insideColors).add(set.getValueTextColor());
        }
        if (label != null && !label.isEmpty()) {
            (labelOutside ? outsideTexts : insideTexts).add(label);
            (labelOutside ? outsideColors : insideColors).add(entryLabelColor);
        }

        if (!insideTexts.isEmpty()) {
            float mid = (radius + inner) / 2;
            float x = cx + cos * mid;
            float y = cy + sin * mid - lineHeight * (insideTexts.size() - 1) / 2
                    - (textPaint.ascent() + textPaint.descent()) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < insideTexts.size(); i++) {
                textPaint.setColor(insideColors.get(i));
                canvas.drawText(insideTexts.get(i), x, y, textPaint);
                y += lineHeight;
            }
        }
        if (!outsideTexts.isEmpty()) {
            float startX = cx + cos * radius, startY = cy + sin * radius;
            // The line starts right at the slice edge and its second segment is a fixed 8dp,
            // unlike MPAndroidChart, which also uses the set's first-part offset percentage and
            // second-part length.
            float bend = radius * (1f + set.getValueLinePart1Length());
            float bendX = cx + cos * bend, bendY = cy + sin * bend;
            boolean right = cos >= 0f;
            float endX = bendX + (right ? dp(8f) : -dp(8f));
            linePaint.setColor(set.getValueLineColor());
            linePaint.setStrokeWidth(dp(1f));
            canvas.drawLine(startX, startY, bendX, bendY, linePaint);
            canvas.drawLine(bendX, bendY, endX, bendY, linePaint);
            textPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = endX + (right ? dp(2f) : -dp(2f));
            float y = bendY - lineHeight * (outsideTexts.size() - 1) / 2
                    - (textPaint.ascent() + textPaint.descent()) / 2;
            for (int i = 0; i < outsideTexts.size(); i++) {
                textPaint.setColor(outsideColors.get(i));
                canvas.drawText(outsideTexts.get(i), x, y, textPaint);
                y += lineHeight;
            }
        }
    }
}
