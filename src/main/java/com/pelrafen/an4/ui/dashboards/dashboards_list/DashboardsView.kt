/*
 * Builds the Compose screen that lists dashboards. DashboardsView gets a view model keyed by the
 * current cloud account, watches its LiveData state, and keeps the chosen tags and search text in
 * remembered state. It hands all of these to DashboardsViewContent inside a Scaffold whose toolbar
 * holds the search action. Smaller composables draw a download progress card and a clickable
 * dashboard card that pushes a navigation target. They also draw icon-and-text tag rows and a bar
 * chart that wraps an Android BarChart view and labels its x axis as short dates.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import android.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.rounded.Label
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.setColor
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.push
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DateFormat
import kotlin.math.roundToInt

/**
 * Ten sample pairs of x value to bar height, with x rising in steps of 1000; the Map<Float, Float>
 * shape matches what ChartBar2 takes.
 */
val demoPoints = mapOf(
    1647940000f to 2f,
    1647941000f to 3f,
    1647942000f to 3f,
    1647943000f to 4f,
    1647944000f to 9f,
    1647945000f to 8f,
    1647946000f to 6f,
    1647947000f to 4f,
    1647948000f to 2f,
    1647949000f to 3f
)

@Composable
fun DashboardsView() {
    // Remembered so the component is asked for prefs once, not on every recomposition.
    val prefs = remember {
        App.component.prefs()
    }
    // Keying by the account id gives each account its own entry in the ViewModel store, so
    // switching accounts does not reuse the earlier account's model.
    val model = viewModel<DashboardsModel>(
        key = "${prefs.cloudAccountId.toString()}",
        factory = object : ViewModelProvider.Factory {
            // Ignores modelClass and casts whatever the component returns to T; the cast is
            // unchecked.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.dashboardsListViewModel() as T
            }
        }
    )
    // The initial DashboardsState gives the first composition a value before the LiveData emits,
    // and reading .value here recomposes on each new state.
    val state = model.state.observeAsState(
        initial = DashboardsState()
    ).value
    // Tags picked in the chip row; the list shows only dashboards carrying one of them.
    val tagsChosen = remember {
        mutableStateListOf<String>()
    }
    // The same MutableState goes to both the toolbar search and the content, so text typed in the
    // toolbar is what the content receives.
    val search = remember { mutableStateOf("") }
    // DashboardsSearch and DashboardsViewContent each return a function; the content one is called
    // with the Scaffold's inner padding `it`.
    Scaffold(
        topBar = {
            Toolbar(
                title = stringResource(R.string.dashboards),
                actions = { DashboardsSearch(search)(this) }
            )
        },
        content = { DashboardsViewContent(
            state = state,
            model = model,
            tagsChosen = tagsChosen,
            searchDelegate = search
        )(it) }
    )
}

/**
 * A card with a title and a percentage on one row, then a full-width bar, both driven by one
 * fraction.
 */
@Composable
internal fun DownloadingProgress(progress: Float) {
    ElevatedCard(
        modifier = Modifier.padding(Margin.Spacing),
        shape = MaterialTheme.shapes.small
    ) {
        Column(
            modifier = Modifier
                .padding(Margin.Spacing)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    stringResource(R.string.loading_fields),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium
                )
                // The fraction is scaled and rounded, so 0.426 gives 42.6 and shows "43%"; nothing
                // clamps it, so 1.2 would show "120%".
                Text(
                    text = "${(progress * 100).roundToInt()}%",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            Spacer(modifier = Modifier.height(Margin.Spacing))
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * Shows title, optional description and tag and language rows; the card's width is capped at
 * Size.H3.
 */
@Composable
internal fun ListItemDashboard(dashboard: Dashboard) {
    Card(
        onClick = {
            // opens the dashboard screen when the app's navigation is ready
            App.backstack?.push(
                NavTarget.Dashboard(dashboard.id)
            )
        },
        modifier = Modifier
            .sizeIn(
                maxWidth = Size.H3
            )
    ) {
        Column(
            modifier = Modifier
                .padding(Margin.M)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                dashboard.title,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge
            )
            // This spacer stays even when there is no description, so the gap under the title is
            // always there.
            Spacer(modifier = Modifier.size(Margin.T))
            if (dashboard.description.isNotEmpty()) {
                Text(
                    dashboard.description,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            Spacer(modifier = Modifier.size(Margin.M))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // tags and lang are passed as plain strings; TagIcon draws nothing for an empty
                // one, so a dashboard with neither still leaves the Margin.L spacer in this row.
                TagIcon(Iconz.Label, dashboard.tags)
                Spacer(modifier = Modifier.size(Margin.L))
                TagIcon(Iconz.Language, dashboard.lang)
            }
        }
    }
}

@Preview
@Composable
private fun PreviewProgress() {
    // 0.42 renders as "42%" with the bar a little under half full.
    DownloadingProgress(0.42f)
}

@Preview
@Composable
private fun PreviewTag() {
    TagIcon(icon = Iconz.Label, "demo")
}

@Composable
private fun TagIcon(icon: ImageVector, value: String) {
    // An empty value produces no row at all, not an icon with blank text.
    if (value.isNotEmpty()) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon is sized Margin.L and centred vertically to line up with the text beside
            // it.
            Icon(
                icon,
                contentDescription = "",
                modifier = Modifier
                    .size(Margin.L)
                    .align(Alignment.CenterVertically),
                tint = MaterialTheme.colorScheme.tertiary
            )
            Spacer(modifier = Modifier.size(Margin.S))
            Text(
                value,
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun ChartBar2(
    map: Map<Float, Float>
) {
    // Read here in composition because the AndroidView factory is not composable and cannot read
    // MaterialTheme; converted to an ARGB int for the chart library.
    val primary = MaterialTheme.colorScheme.primary.toArgb()

    // factory builds and styles the chart; update then rebuilds the bar data from map and assigns
    // it.
    AndroidView(
        factory = { context ->
            BarChart(context).apply {
                description.isEnabled = false

                // When primary is pure white, the axes and legend keep the library's default
                // colours.
                if (primary != Color.WHITE) {
                    xAxis.setColor(primary)
                    axisLeft.setColor(primary)
                    legend.textColor = primary
                }

                setDrawGridBackground(true)

                // Only the left axis shows values; the x axis sits at the bottom and gets its
                // labels from makeFormatter.
                axisRight.isEnabled = false
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                xAxis.valueFormatter = makeFormatter("time.date")
            }
        },
        modifier = Modifier
            .fillMaxSize(),
        update = { chart ->
            val values = map.entries
                .map { entry ->
                    BarEntry(entry.key, entry.value)
                }
                .sortedBy {
                    // Entries are ordered by ascending x, whatever order the map iterates in,
                    // since the chart library looks up entries by x.
                    it.x
                }

            val set1 = BarDataSet(values, "legend").apply {
                // Icons are not drawn; the set is then wrapped in BarData with bars 0.9 x-axis
                // units wide, and invalidate() redraws the chart with it.
                setDrawIcons(false)
            }

            val data = BarData(set1)
            data.barWidth = 0.9f

            chart.data = data
            chart.invalidate()
        }
    )
}

/**
 * "time.date" returns the shared timeFormatter; any other key gets a DefaultAxisValueFormatter
 * with zero decimals, so 3.7 is labelled "4".
 */
private fun makeFormatter(xValuesType: String): ValueFormatter {
    return when (xValuesType) {
        "time.date" -> {
            timeFormatter
        }
        else -> {
            DefaultAxisValueFormatter(0)
        }
    }
}

/**
 * Treats the axis value as epoch milliseconds, dropping any fraction, and prints it as a short
 * date.
 */
private val timeFormatter = object : ValueFormatter() {
    // Created once with the default locale when the object is first set up, and reused for every
    // label.
    val formatter = DateFormat.getDateInstance(DateFormat.SHORT)
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return formatter.format(value.toLong())
    }
}
