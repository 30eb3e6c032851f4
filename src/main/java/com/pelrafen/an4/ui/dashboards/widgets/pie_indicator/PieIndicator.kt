/*
 * Draws a pie chart widget whose slices come from the counter states that a dashboard widget
 * depends on. WidgetPieIndicator gets one CounterModel per dependency and observes the states of
 * those that already have an id. It then passes the list, with the widget's style and
 * visualization, to Pie. Pie creates a PieChart view once. On every recomposition it hands the
 * current list to configurePieChart. That function rebuilds entries, colors, the center text and
 * the legend mode from the list and the visualization, then redraws the chart.
 */
package com.pelrafen.an4.ui.dashboards.widgets.pie_indicator

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dashboards.common.pieColors
import com.pelrafen.an4.ui.dashboards.widgets.counter.CounterModel
import com.pelrafen.an4.ui.dashboards.widgets.counter.CounterState
import com.pelrafen.an4.utils.formatLargeValue
import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.model.cloud.dashboards.Visualization
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.color
import com.pelrafen.utils.colorInt
import com.pelrafen.utils.ui.theme.Margin
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

import timber.log.Timber

import kotlin.math.roundToInt

/**
 * Ten sample counters for the previews. Their values add up to 44, so when the total is the sum,
 * the percent center label reads 100%.
 */
private val testData = listOf(
    CounterState(id = "0", value = "2.0", title = "Title 0"),
    CounterState(id = "1", value = "3.0", title = "Title 1"),
    CounterState(id = "2", value = "3.0", title = "Title 2"),
    CounterState(id = "3", value = "4.0", title = "Title 3"),
    CounterState(id = "4", value = "9.0", title = "Title 4"),
    CounterState(id = "5", value = "8.0", title = "Title 5"),
    CounterState(id = "6", value = "6.0", title = "Title 6"),
    CounterState(id = "7", value = "4.0", title = "Title 7"),
    CounterState(id = "8", value = "2.0", title = "Title 8"),
    CounterState(id = "9", value = "3.0", title = "Title 9"),
)

@Suppress("FunctionName")
@Composable
private fun Pie(list: List<CounterState>, style: Style, visualization: Visualization) {
    Timber.i("Pie with ${list.size} sectors")
    for (item in list) {
        Timber.d("\nitem: ${item.id}: ${item.value}")
    }
    // An unspecified text color in the style falls back to the theme's onSurface color. The result
    // is kept as an ARGB int for the chart view.
    val color = if (style.text.color() == Color.Unspecified) {
        MaterialTheme.colorScheme.onSurface
    } else {
        style.text.color()
    }.toArgb()

    val textSize = MaterialTheme.typography.titleMedium.fontSize.value
    // The factory runs only once, for the view's fixed look. The update runs on each
    // recomposition, so all data-dependent setup belongs in configurePieChart.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            PieChart(context).apply {
                setCenterTextSize(textSize)
                setHoleColor(Color.Transparent.toArgb())
                setCenterTextColor(color)
                setEntryLabelColor(color)
                description.isEnabled = false
                legend.setWordWrapEnabled(true)
                legend.form = Legend.LegendForm.CIRCLE
                legend.orientation = Legend.LegendOrientation.HORIZONTAL
                legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                legend.textColor = color
                setDrawEntryLabels(false)
            }
        },
        update = { chart -> configurePieChart(visualization, list, color, chart) }
    )
}

private fun configurePieChart(
    visualization: Visualization,
    list: List<CounterState>,
    textColor: Int,
    pieChart: PieChart
) {
    val entries = ArrayList<PieEntry>()
    // Percent mode drives three things: the center text, the chart's percent conversion of slice
    // values and the "%" suffix in the value formatter.
    val isPercent = visualization.centerLabel == "percent"

    // Blank or non-numeric values count as 0 here. The sum still includes entries that get no
    // slice below.
    val sum = list
        .filter { it.value.isNotEmpty() }
        .sumOf { it.value.toDoubleOrNull() ?: 0.0 }
        .toFloat()

    // The divisor for the center label. "const" uses the configured constant. "value" uses the
    // value of the counter whose id equals totalId. Any other calculation uses the sum of all
    // values.
    val total = when (visualization.calculation) {
        "const" -> visualization.constant
        "value" -> {
            // A missing counter or an unparsable value gives 1f, so the center shows the raw sum
            // as a percentage or over 1.
            try {
                list
                    .find { it.id == visualization.totalId }?.value?.toFloat() ?: 1f
            } catch (e: Exception) {
                1f
            }
        }
        else -> sum
    }

    // Only values that parse to a number above zero become slices. Because of that filter, the
    // toFloat call below cannot throw.
    list
        .filter { it.value.isNotEmpty() }
        .filter { (it.value.toFloatOrNull() ?: 0f) > 0f }
        .mapTo(entries) { state ->
            PieEntry(state.value.toFloat(), state.title)
        }

    val dataSet = PieDataSet(entries, "")

    // This walks the full list with the same positive-value rule as the entries, so the colors
    // stay aligned with the slices. An entry without a color of its own takes pieColors by its
    // index in the full list. For example, if the entry at index 3 is zero, index 4 still gets
    // pieColors[4 % size].
    val colors = mutableListOf<Int>().apply {
        list.forEachIndexed { i, s ->
            if ((s.value.toFloatOrNull() ?: 0f) <= 0f) return@forEachIndexed

            val color =
                visualization.colors.find { it.id == s.id }?.color?.colorInt()
                    ?: pieColors[i % pieColors.size].toArgb()

            add(color)
        }
    }

    dataSet.setColors(colors)

    val centerText = when {
        visualization.centerLabel == "percent"-> {
            try {
                // Float division does not throw. A total of 0 with a positive sum gives Infinity,
                // which rounds to Int.MAX_VALUE. Only 0/0 gives NaN, which makes roundToInt throw
                // and leaves the center empty. Example: sum 44 and constant 88 gives 50%.
                val p = sum / total * 100
                "${p.roundToInt()}%"
            } catch (e: Exception){
                ""
            }
        }
        visualization.centerLabel == "abs"-> {
            "${formatLargeValue(sum.toDouble())}/${formatLargeValue(total.toDouble())}"
        }
        else -> ""
    }

    // "label" puts values outside the slices with lines, "legend" puts white values inside the
    // slices, and any other mode hides both values and legend. The chart is reused across updates,
    // so hole radius, center text size and offsets set by one mode stay until another mode sets
    // them again.
    when(visualization.legend){
        "label" -> {
            dataSet.apply {
                yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                setDrawValues(true)
                valueLineColor = 0xFF112233.toInt()
                valueTextColor = textColor
            }
            pieChart.apply {
                setEntryLabelColor(textColor)
                setCenterTextSize(Margin.mx.value)
                holeRadius = 80f
                legend.isEnabled = true
                legend.isWordWrapEnabled = true
                setExtraOffsets(0f, Margin.m.value, 0f, Margin.m.value)
            }
        }
        "legend" -> {
            dataSet.apply {
                yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
                xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
                valueTextColor = Color.White.toArgb()
                setDrawValues(true)
            }
            pieChart.apply {
                legend.isEnabled = true
                holeRadius = 60f
            }
        }
        else -> {
            dataSet.apply {
                setDrawValues(false)
            }

            pieChart.apply {
                legend.isEnabled = false
            }
        }
    }

    // The formatter receives the value after any percent conversion by the chart. With isPercent
    // on, the slice 9 of 44 arrives as about 20.45, and the "%" is appended to formatLargeValue's
    // text.
    dataSet.valueFormatter = object : ValueFormatter() {
        override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
            val p = formatLargeValue(value.toDouble())
            val pp = if (isPercent) "%" else ""
            return "$p$pp"
        }
    }

    val data = PieData(dataSet).apply {
        setValueTextSize(12f)
    }

    // Text color is reapplied on every update because the factory captured it only once.
    // invalidate runs after setData so the new data is drawn.
    pieChart.apply {
        setCenterTextColor(textColor)
        legend.textColor = textColor
        setUsePercentValues(isPercent)
        setCenterText(centerText)
        setData(data)
        invalidate()
    }
}

@Preview
@Composable
private fun PreviewPie2Simple() {
    Pie(
        testData,
        Style(),
        Visualization()
    )
}

@Preview
@Composable
private fun PreviewPieLabel() {
    Pie(
        testData,
        Style(),
        Visualization().apply {
           legend = "label"
        }
    )
}

@Preview
@Composable
private fun PreviewPieLegend() {
    Pie(
        testData,
        Style(),
        Visualization().apply {
            legend = "legend"
        }
    )
}

@Preview
@Composable
private fun PreviewPieLegendPercent() {
    Pie(
        testData,
        Style(),
        Visualization().apply {
            legend = "legend"
            centerLabel = "percent"
        }
    )
}

@Composable
fun WidgetPieIndicator(widget: Widget) {
    // Each dependency id is used as the ViewModel key, so each one gets its own CounterModel. The
    // factory ignores the requested class and always returns the model from App.component.
    val widgetModels = widget.dependOn.map { depend ->
        viewModel<CounterModel>(
            key = depend.id,
            factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return App.component.counterModel() as T
                }
            }
        )
    }

    // Only models whose current state already has an id are observed and charted. Each observed
    // state's latest value becomes one item of the list.
    val filterNotNull = widgetModels.filter { it.state.value?.id != null }
        .mapNotNull { counterModel: CounterModel ->
            counterModel.state.observeAsState().value
        }

    Pie(
        list = filterNotNull,
        style = widget.style,
        visualization = widget.visualization
    )
}
