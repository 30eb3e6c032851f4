/*
 * Draws dashboard charts in Compose by hosting MPAndroidChart views through AndroidView. Chart
 * picks a renderer from the visualization's chartType. Each renderer builds its chart view in a
 * remembered factory and rebuilds the data sets in a remembered update lambda, which runs again
 * when its keys (curves, colors, constraints) change. Text color comes from the style, or from the
 * theme's onSurface when the style leaves it Unspecified. The update lambdas set that color again
 * because AndroidView calls the factory only when it first creates the view.
 */
package com.pelrafen.an4.ui.dashboards.common

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.pelrafen.an4.ui.utils.Colorify
import com.pelrafen.an4.utils.formatLargeValue
import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.model.cloud.dashboards.Visualization
import com.pelrafen.utils.color
import com.pelrafen.utils.colorInt
import com.pelrafen.utils.ui.MaterialColors
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.himanshoe.charty.bar.config.BarConfig
import com.himanshoe.charty.bar.model.BarData
import kotlin.random.Random
import timber.log.Timber

/**
 * Eighteen Material colors available to pie slices.
 */
val pieColors = listOf(
    MaterialColors.purple_A200,
    MaterialColors.purple_600,
    MaterialColors.red_A700,
    MaterialColors.red_400,
    MaterialColors.deep_orange_900,
    MaterialColors.deep_orange_600,
    MaterialColors.orange_800,
    MaterialColors.lime_900,
    MaterialColors.light_green_700,
    MaterialColors.cyan_700,
    MaterialColors.green_700,
    MaterialColors.teal_600,
    MaterialColors.light_blue_600,
    MaterialColors.blue_700,
    MaterialColors.indigo_500,
    MaterialColors.blue_grey_400,
    MaterialColors.deep_purple_400,
    MaterialColors.brown_400,
)

private val demoEntriesNumbers = mapOf(
    "90" to 2f,
    "91" to 3f,
    "92" to 3f,
    "93" to 4f,
    "94" to 9f,
    "95" to 8f,
    "96" to 6f,
    "97" to 4f,
    "98" to 2f,
    "99" to 3f
)

/**
 * Sample points with text labels used for the preview curve.
 */
private val demoEntriesText = listOf(
    Point("Иванова Ольга", 2f),
    Point("Кузнецова Анна", 3f),
    Point("Смирнова Е. Д.", 3f),
    Point("Попова А. Б.", 4f),
    Point("ООО Соколов", 7f),
)

/**
 * A single curve built from the text sample points, passed to both previews.
 */
private val demoCurves = listOf(
    Curve(demoEntriesText, "Иванова Ольга")
)

/**
 * Chooses the renderer by exact, case-sensitive match on chartType, and any other value draws
 * nothing. "Pie" and "Donut" give the same hollow pie. That pie uses only the first curve and
 * falls back to an empty Curve() when the list is empty.
 */
@Composable
fun Chart(
    curves: List<Curve>, style: Style,
    visualization: Visualization,
) {
    when (visualization.chartType) {
        "Bar" -> ChartBar(curves, style)
        "Pie", "Donut" -> ChartPie(curves.firstOrNull() ?: Curve(), style)
        "Area" -> ChartLine(curves, style, true)
        "Line" -> ChartLine(curves, style)
    }
}

@Composable
private fun ChartBar(
    curves: List<Curve>,
    style: Style,
) {
    val defaultTextColor = if (style.text.color() == Color.Unspecified) {
        MaterialTheme.colorScheme.onSurface.toArgb()
    } else style.text.color().toArgb()
    // Used for curves that do not carry their own color.
    val defaultLineColor = MaterialTheme.colorScheme.primary.toArgb()

    // Pixels per dp, used to turn the box's maxWidth into pixels for the label fitting below.
    val density = LocalDensity.current.density

    BoxWithConstraints {
        // Keyed on the text color, yet AndroidView calls the factory only when it creates the
        // view, which is why update sets the axis and legend colors again.
        val factory = remember(defaultTextColor) {
            { context: Context ->
                BarChart(context).apply {
                    description.isEnabled = false
                    xAxis.setColor(defaultTextColor)
                    axisLeft.setColor(defaultTextColor)
                    legend.textColor = defaultTextColor

                    xAxis.granularity = 1f // minimum axis-step (interval) is 1
                    xAxis.isEnabled = true
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    xAxis.setDrawGridLines(false)
                    axisRight.isEnabled = false
                    isHighlightFullBarEnabled = true
                }
            }
        }
        // Also keyed on the constraint scope, so the width read from maxWidth is taken again when
        // the scope changes.
        val update = remember(density, this, curves, defaultLineColor, defaultTextColor) {
            { chart: BarChart ->
                val width = maxWidth.value * density
                chart.xAxis.setColor(defaultTextColor)
                chart.axisLeft.setColor(defaultTextColor)
                chart.legend.textColor = defaultTextColor
                val dataSets = ArrayList<IBarDataSet>()
                // Each curve becomes one data set. X positions are point indices and the point's
                // text label rides along as the entry's data, so the axis formatter must map
                // indices back to labels.
                curves.forEach { curve ->
                    val barEntries =
                        curve.points.mapIndexedTo(ArrayList(curve.points.size)) { index, point ->
                            BarEntry(index.toFloat(), point.y, point.x)
                        }
                    // Set again for every curve, so the last curve's point count is the one left
                    // in place.
                    chart.xAxis.labelCount = curve.points.size
                    // A curve color of -1 selects the theme primary instead.
                    val color =
                        if (curve.color.colorInt() != -1)
                            curve.color.colorInt()
                        else defaultLineColor

                    val dataSet = BarDataSet(barEntries, curve.legend).apply {
                        this.color = color
                        valueTextColor = defaultTextColor
                        setDrawIcons(false)
                        setDrawValues(true)
                    }
                    dataSets.add(dataSet)
                }
                val data = com.github.mikephil.charting.data.BarData(dataSets).apply {
                    // Worked numbers: 2 curves give 0.9/2 − 0.02 = 0.43 per bar and 3 curves give
                    // 0.28. A single curve keeps a 0.4 bar and is not grouped.
                    barWidth = if (curves.size > 1) .9f / curves.size - .02f else .4f
                    setDrawValues(true)
                    if (defaultTextColor != -1) {
                        setValueTextColor(defaultTextColor)
                    }
                }
                // The first data set's value text size, or 1 when there are no curves, divides the
                // per-label width into a character budget.
                val textSize = (dataSets.firstOrNull() as? BarDataSet)?.valueTextSize ?: 1f
                chart.xAxis.valueFormatter = object : com.github.mikephil.charting.formatter.ValueFormatter() {
                    override fun getAxisLabel(value: Float, axis: AxisBase): String {
                        val mEntryCount = axis.mEntryCount
                        // Example: 1000 px over 5 entries at text size 20 allows 10 characters.
                        // With zero entries the float division gives infinity and toInt clamps it
                        // to Int.MAX_VALUE, so nothing is shortened.
                        val maxStringSize = (width / mEntryCount / textSize).toInt()
                        Timber.d("fei width=$width, axis.mEntryCount=$mEntryCount, textSize=$textSize, maxStringSize =$maxStringSize ")
                        return try {
                            // Labels come from the curve with the most points, and the other
                            // curves share them. An empty curve list, an index past its points or
                            // a budget below 2 throws inside this block and yields an empty label.
                            val point = curves.maxByOrNull { it.points.size }!!
                            point.points[value.toInt()].x.ellipsize(
                                maxStringSize
                            )
                        } catch (e: Exception) {
                            ""
                        }
                    }
                }

                // A legend is shown only when there are several curves to tell apart.
                chart.legend.isEnabled = curves.size > 1
                chart.data = data

                if (curves.size > 1) {
                    // Grouping needs at least two data sets. The bar width makes the group width
                    // (barWidth + 0.02) × sets + 0.1 equal 1, and starting at -0.5 centers each
                    // group on its integer x.
                    chart.groupBars(-.5f, .1f, .02f)
                }
                chart.invalidate()
            }
        }
        AndroidView(
            factory = factory,
            modifier = Modifier.fillMaxSize(),
            update = update,
        )
    }
}

@Composable
private fun ChartBar2(
    list: List<Curve>,
) {
    // Renders only the first curve with the charty library, and first() throws on an empty list.
    val barData = list.first().points.map { point ->
        BarData(point.x, point.y)
    }
    com.himanshoe.charty.bar.BarChart(
        barChartData = barData,
        barsColor = MaterialTheme.colorScheme.primary,
        onBarClicked = {},
        modifier = Modifier.fillMaxSize(),
    )
}

@Composable
private fun ChartLine(curves: List<Curve>, style: Style, area: Boolean = false) {
    val defaultTextColor = if (style.text.color() == Color.Unspecified) {
        MaterialTheme.colorScheme.onSurface.toArgb()
    } else style.text.color().toArgb()
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = remember(defaultTextColor) {
            { context: Context ->
                LineChart(context).apply {
                    description = null
                    xAxis.granularity = 1f // minimum axis-step (interval) is 1
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    xAxis.axisLineColor = defaultTextColor
                    xAxis.textColor = defaultTextColor
                    xAxis.setColor(defaultTextColor)
                    axisLeft.setColor(defaultTextColor)
                    // The right axis stays but shows no labels.
                    axisRight.setDrawLabels(false)
                    this.legend.textColor = defaultTextColor
                    this.legend.isWordWrapEnabled = true
                    this.legend.form = Legend.LegendForm.CIRCLE
                    this.legend.orientation = Legend.LegendOrientation.HORIZONTAL
                    this.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                    this.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                }
            }
        },
        update = remember(curves, defaultTextColor, area) {
            { lineChart: LineChart ->
                lineChart.xAxis.setColor(defaultTextColor)
                lineChart.axisLeft.setColor(defaultTextColor)
                lineChart.legend.textColor = defaultTextColor
                val dataSets: MutableList<ILineDataSet> = ArrayList()
                // BarEntry is a subtype of Entry, so the line data set accepts these entries. X is
                // again the point index, with the label kept as entry data.
                curves.forEach { curve ->
                    val barEntries = (curve.points.mapIndexedTo(ArrayList(curve.points.size)) { index, point ->
                        BarEntry(index.toFloat(), point.y, point.x)
                    })
                    // Curves without a color get one from Colorify, which receives the legend's
                    // hash code, full saturation and 0.8 brightness.
                    val color =
                        if (curve.color.colorInt() != -1)
                            curve.color.colorInt()
                        else Colorify.getColor(
                            lineChart.context,
                            curve.legend.hashCode(),
                            saturation = 1f,
                            brithness = .8f
                        )

                    val lineDataSet = LineDataSet(barEntries, curve.legend).apply {
                        this.color = color
                        valueTextColor = defaultTextColor
                        // Area curves use the value of 1.dp as width, while plain lines use the
                        // Margin.t value.
                        lineWidth = if (area) 1.dp.value else Margin.t.value
                        this.setDrawFilled(area)
                        // The fill reuses the line color at 64 of 255 alpha, about a quarter
                        // opacity, and is drawn only in area mode.
                        this.fillColor = this.color
                        this.fillAlpha = 64
                        this.setDrawCircles(false)
                        // Curves are smoothed between points along x, with no circles drawn on the
                        // points.
                        this.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                    }
                    dataSets.add(lineDataSet)
                }
                val data = LineData(dataSets).apply {
                    if (defaultTextColor != -1) {
                        setValueTextColor(defaultTextColor)
                    }
                }

                lineChart.legend.isEnabled = curves.size > 1
                lineChart.data = data
                // The x axis formats its index positions with a ValueFormatter built from all
                // curves.
                lineChart.xAxis.valueFormatter = ValueFormatter(curves)
                // Every update replays a 500 ms reveal along x.
                lineChart.animateX(500)
                lineChart.invalidate()
            }
        }
    )

}

@Composable
private fun ChartPie(curve: Curve, style: Style) {
    val defaultTextColor = if (style.text.color() == Color.Unspecified) {
        MaterialTheme.colorScheme.onSurface.toArgb()
    } else style.text.color().toArgb()
    AndroidView(
        factory = remember(defaultTextColor) {
            { context: Context ->
                PieChart(context).apply {

                    // A transparent hole lets the background behind the chart show through the
                    // ring.
                    holeColor = androidx.compose.ui.graphics.Color.Transparent.toArgb()
                    setDrawCenterText(false)          // the center text
                    setDrawEntryLabels(false)         // inside labels
                    setCenterTextColor(defaultTextColor)
                    setEntryLabelColor(defaultTextColor)

                    description.isEnabled = false

                    // With the hole at 80 percent of the radius, the pie is drawn as a thin ring.
                    holeRadius = 80f

                    legend.isWordWrapEnabled = true
                    legend.form = Legend.LegendForm.CIRCLE
                    legend.orientation = Legend.LegendOrientation.HORIZONTAL
                    legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                    legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                    legend.textColor = defaultTextColor

                    // Adds Margin.m of padding above and below the ring and none at the sides.
                    val offset = Margin.m.value
                    setExtraOffsets(0f, offset, 0f, offset)
                }
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = remember(curve, defaultTextColor) {
            { chart: PieChart ->
                chart.legend.textColor = defaultTextColor
                // Only positive values become slices, so zero and negative points are dropped from
                // both ring and legend.
                val values = curve.points.filter { it.y > 0f }.map { point ->
                    PieEntry(
                        point.y,
                        point.x
                    )
                }
                val dataSet = PieDataSet(values, "").apply {
                    // Colors are converted to ARGB and put in a new random order on every update,
                    // so slice colors change whenever the curve or text color changes.
                    colors = pieColors.map { it.toArgb() }.shuffled()
                    sliceSpace = 2f
                    setDrawValues(true)
                    // Values and labels both sit outside the slices, joined to them by lines in
                    // the text color.
                    val valuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    yValuePosition = valuePosition
                    xValuePosition = valuePosition
                    valueTextColor = defaultTextColor
                    valueLineColor = defaultTextColor
                    // Slice values are printed through formatLargeValue rather than as the raw
                    // float.
                    valueFormatter = object : com.github.mikephil.charting.formatter.ValueFormatter() {
                        override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                            return formatLargeValue(value.toDouble())
                        }
                    }
                    valueLinePart1Length = 0.2f
                }

                val data = PieData(dataSet).apply {
                    setValueTextSize(12f)
                }
                chart.data = data
                chart.invalidate()
            }
        }
    )
}

@Composable
private fun PreviewChartLine() {
    // Preview with a default Visualization, so its chartType decides what is drawn.
    Chart(demoCurves, Style(), Visualization())
}

@Composable
private fun PreviewChartBar() {
    // The same demo curve, forced to the bar renderer.
    Chart(demoCurves, Style(), Visualization().apply { chartType = "Bar" })
}

/**
 * Seeded with the current time, so the preview's bars differ between runs.
 */
private val random = Random(System.currentTimeMillis())

/**
 * Ten bars with x values 0 through 9.
 */
private val testBarData = (0..9).map { i ->
    BarData(
        i,
        random.nextFloat() % 10
    )
}

@Preview
@Composable
private fun RangeBarTest() {
    val barsColor = MaterialTheme.colorScheme.primary
    com.himanshoe.charty.bar.BarChart(
        barChartData = testBarData,
        barsColor = barsColor,
        modifier = Modifier
            .fillMaxSize()
            .padding(Size.m),
        rangeBar = BarConfig(true),
        onBarClicked = {}
    )
}

/**
 * Gives an axis one color for its line, grid and label text.
 */
fun AxisBase.setColor(color: Int) {
    axisLineColor = color
    gridColor = color
    textColor = color
}

/**
 * Shortens to size characters counting the ellipsis, trimming trailing spaces before it. For
 * example "abcdefghij".ellipsize(10) gives "abcdefgh…". A string exactly size long is still
 * shortened, and a size below 2 makes take throw IllegalArgumentException.
 */
internal fun String.ellipsize(size: Int): String {
    return if (length >= size) {
        this.take(size - 2).trimEnd() + "…"
    } else this
}
