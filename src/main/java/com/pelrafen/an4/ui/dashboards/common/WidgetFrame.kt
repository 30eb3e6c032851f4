/*
 * Lays out a dashboard's widgets with Compose and picks, for each widget, the composable that
 * draws its type. ShowDashboardContent chooses between one widget filling the screen, a panel grid
 * and a plain scrolling list. Both multi-widget layouts wrap every widget in WidgetFrame and then
 * call ShowWidget, which turns the widget's type string into a WidgetType and dispatches on it.
 * WidgetFrame draws the background, the headers and the open buttons, and arranges them in a row
 * or a column depending on the type's isHorizontal flag. Navigation from the buttons and from the
 * table callbacks pushes targets onto App.backstack, and nothing is pushed while that backstack is
 * null. Header and button colors come from getContentColor, which falls back to black or white by
 * contrast with the style's background.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.dashboards.widgets.WidgetType
import com.pelrafen.an4.ui.dashboards.widgets.WidgetUnknown
import com.pelrafen.an4.ui.dashboards.widgets.chart.WidgetChart
import com.pelrafen.an4.ui.dashboards.widgets.counter.WidgetCounter
import com.pelrafen.an4.ui.dashboards.widgets.evens_cards.EventCards
import com.pelrafen.an4.ui.dashboards.widgets.indicator.WidgetIndicator
import com.pelrafen.an4.ui.dashboards.widgets.last_value.WidgetLastValue
import com.pelrafen.an4.ui.dashboards.widgets.link_button.WidgetLinkButton
import com.pelrafen.an4.ui.dashboards.widgets.pie_indicator.WidgetPieIndicator
import com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart.WidgetRangeBarChart
import com.pelrafen.an4.ui.dashboards.widgets.tables.WidgetAggrTable
import com.pelrafen.an4.ui.dashboards.widgets.tables.WidgetEventsTable
import com.pelrafen.an4.ui.dashboards.widgets.tables.WidgetPivotTable
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.Layout
import com.pelrafen.model.cloud.dashboards.Panel
import com.pelrafen.model.cloud.dashboards.Style
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.model.intellect.IntellectDateTime
import com.pelrafen.utils.color
import com.pelrafen.utils.ifEmpty
import com.pelrafen.utils.isLight
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.push
import unnamed.WidgetMarkdown
import timber.log.Timber

@ExperimentalMaterial3Api
@Suppress("DEPRECATION")
@Composable
fun ShowDashboardContent(widgets: List<Widget>, layout: Layout?) {
    BoxWithConstraints {
        // This is true only when the layout, its panels list and at least one panel are all
        // present.
        val isPanelsExist = layout?.panels?.isNotEmpty() == true
        // The panel grid needs at least Size.h3 + Size.h5 of width; narrower screens get the plain
        // list even when panels exist.
        val enoughSpace = maxWidth > Size.h3 + Size.h5

        // A single widget is checked first, so it always fills the whole box without a frame,
        // whatever the layout says.
        if (widgets.size == 1)
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                ShowWidget(widget = widgets.first())
            }
        else if (isPanelsExist && enoughSpace)
            // isPanelsExist already guarantees that panels is non-null here, so the empty-list
            // fallback only satisfies the type.
            ShowWidgets(widgets = widgets, panels = layout?.panels ?: emptyList())
        else
            ShowWidgets(widgets = widgets)
    }
}

@ExperimentalMaterial3Api
@Composable
fun ShowWidgets(widgets: List<Widget>) {
    // The same single-widget shortcut is repeated here because this overload is also reached
    // directly from ShowDashboardContent.
    if (widgets.size == 1)
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            ShowWidget(widget = widgets.first())
        }
    else {
        val scrollState = rememberScrollState()
        // The whole column scrolls, so every widget in it is composed at once rather than lazily.
        Column(
            modifier = Modifier
                .padding(Margin.spacing)
                .fillMaxSize()
                .verticalScroll(state = scrollState)
                .verticalScrollbar(scrollState),
            verticalArrangement = Arrangement.spacedBy(Margin.spacing),
            horizontalAlignment = Alignment.Start,
            content = {
                widgets.filter { it.type != "Camera" }.onEach {
                    // Widgets whose type string is exactly "Camera" are left out of this list.
                    WidgetFrame(widget = it) {
                        // The widget body is clamped between Size.s and Size.h2 tall, because
                        // inside a vertically scrolling column it would otherwise get no upper
                        // height bound.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .heightIn(min = Size.s, max = Size.h2),
                            contentAlignment = Alignment.TopStart
                        ) {
                            ShowWidget(widget = it)
                        }
                    }
                }
            }
        )
    }
}

@ExperimentalMaterial3Api
@Suppress("DEPRECATION")
@Composable
fun ShowWidgets(widgets: List<Widget>, panels: List<Panel>) {
    // This logs at info level on every composition of the panel layout, recompositions included.
    Timber.i("InflateWidgetPanels")

    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .padding(horizontal = Margin.spacing)
            .fillMaxSize()
            .verticalScrollbar(scrollState)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(Margin.spacing),
        horizontalAlignment = Alignment.Start,
        content = {
            panels.filter { !it.invisible }.forEach { panel ->
                if (panel.isPageBreak) {
                    // A page-break panel draws only a divider, and any items it holds are not
                    // shown.
                    Divider()
                } else {
                    // Every other visible panel becomes one row, and its items share the row's
                    // width.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Items whose id matches no widget are dropped here, so the first lookup
                        // below always finds a match.
                        val widgetIds = widgets.map { it.id }
                        panel.items.filter { widgetIds.contains(it.id) }.forEach { item ->
                            val widget = widgets.first { it.id == item.id }
                            // item.width is a relative share: widths 1 and 2 give one third and
                            // two thirds of the row. Compose rejects a weight that is zero or
                            // negative.
                            Box(
                                modifier = Modifier.weight(item.width),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // panel.height counts thirds of Size.s, so a height of 6 gives 2 ×
                                // Size.s, and a height of 4 gives about 1.33 × Size.s because Dp
                                // division keeps the fraction.
                                WidgetFrame(widget) {
                                    // Panel height is given in thirds of the small size unit
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(Size.s * panel.height / 3),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        ShowWidget(widget = widget)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Widgets that no panel refers to are shown below the panels
            val panelItemIds = panels.flatMap { it.items.map { it.id } }
            widgets.filter { !panelItemIds.contains(it.id) }.onEach {
                // panelItemIds also includes items of invisible panels, so a widget that appears
                // only on an invisible panel is shown in neither place.
                WidgetFrame(widget = it) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = Size.s, max = Size.h2),
                        contentAlignment = Alignment.TopStart
                    ) {
                        ShowWidget(widget = it)
                    }
                }
            }
        }
    )
}

@ExperimentalMaterial3Api
@Composable
fun ShowWidget(widget: Widget) {
    // The raw type string is mapped to a WidgetType, and the when below switches on that value.
    val type = WidgetType.safeValueOf(widget.type)
    // Opening a linked dashboard pushes a dialog target that carries that dashboard's title and
    // widgets.
    val onOpenDashboard: (Dashboard) -> Unit = { dashboard ->
        App.backstack?.push(
            NavTarget.DashboardDialog(
                title = dashboard.title,
                widgets = dashboard.widgets
            )
        )
    }
    // cloudDomainId must be a decimal number or toLong throws; "42" gives serverId 1_000_042.
    val onShowCamera: (String, String, String) -> Unit = { cloudDomainId, cameraId, timeString ->
        Timber.d("fei on show camera: $cloudDomainId, $cameraId, $timeString")
        val dateUtc = IntellectDateTime(timeString).dateUtc
        App.backstack?.push(
            NavTarget.Camera(
                cameraId = cameraId,
                targetTime = dateUtc,
                targetState = Player.State.Stopped,
                serverId = cloudDomainId.toLong() + 1_000_000
            )
        )
    }

    // Only the three table types receive the navigation callbacks; every other type is drawn from
    // the widget alone.
    when (type) {
        WidgetType.EventsTable -> WidgetEventsTable(widget, onOpenDashboard, onShowCamera)
        WidgetType.AggregationTable -> WidgetAggrTable(widget, onOpenDashboard, onShowCamera)
        WidgetType.PivotTable -> WidgetPivotTable(widget, onOpenDashboard, onShowCamera)

        WidgetType.EventCardsTable -> EventCards(widget)

        WidgetType.Chart -> com.pelrafen.an4.ui.dashboards.widgets.chart.WidgetChart(widget)
        WidgetType.Counter -> com.pelrafen.an4.ui.dashboards.widgets.counter.WidgetCounter(widget)
        WidgetType.LastValue -> com.pelrafen.an4.ui.dashboards.widgets.last_value.WidgetLastValue(widget)
        WidgetType.Indicator -> com.pelrafen.an4.ui.dashboards.widgets.indicator.WidgetIndicator(widget)
        WidgetType.PieIndicator -> WidgetPieIndicator(widget)
        WidgetType.Markdown -> widget.WidgetMarkdown()
        WidgetType.LinkButton -> WidgetLinkButton(widget)
        WidgetType.RangeBarChart -> com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart.WidgetRangeBarChart(widget)

        // The unknown-type view gets a copy whose description is blanked, so the widget held by
        // the caller keeps its own description.
        WidgetType.Unknown -> WidgetUnknown(widget.copy(description = ""))

        else -> {}
    }
}

/** Frames a [Widget] with its headers and open buttons. */
@Composable
fun WidgetFrame(widget: Widget, content: @Composable () -> Unit) {
    // The frame color comes from the style's background string, with the theme's surfaceVariant
    // passed as the fallback.
    val color = widget.style.background.color()
    val background = color.ifEmpty(MaterialTheme.colorScheme.surfaceVariant)

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = MaterialTheme.shapes.medium,
        color = background,
        shadowElevation = 0.dp,
    ) {
        // In the horizontal form, the headers take the leftover width, while the content and
        // buttons shrink to their minimum intrinsic width. The IntrinsicSize.Min height makes the
        // row only as tall as its tallest child needs.
        if (WidgetType.safeValueOf(widget.type).isHorizontal)
            Row(
                modifier = Modifier
                    .padding(Margin.spacing)
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
                verticalAlignment = Alignment.Top
            ) {
                Headers(widget = widget, modifier = Modifier.weight(1f))
                Box(modifier = Modifier.width(IntrinsicSize.Min), content = { content() })
                ButtonsOpenIn(widget = widget, modifier = Modifier.width(IntrinsicSize.Min))
            }
        else
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Margin.spacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The headers take all the width the buttons leave free, which keeps the
                    // buttons at the end of the row.
                    Headers(widget = widget, modifier = Modifier.weight(1f))
                    ButtonsOpenIn(widget = widget)
                }
                Spacer(modifier = Modifier.size(Margin.spacing))
                content()
            }
    }
}

/** Draws the title and subtitle of a [widget]. */
@Composable
private fun Headers(modifier: Modifier = Modifier, widget: Widget) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is drawn only when non-empty, in the style's title color.
        if (widget.title.isNotEmpty())
            Text(
                text = widget.title,
                color = widget.style.getContentColor(widget.style.title),
                style = MaterialTheme.typography.titleLarge
            )
        // The description is skipped when empty and also for any widget whose type string is
        // "Markdown".
        if (widget.description.isNotEmpty() && widget.type != "Markdown")
            Text(
                text = widget.description,
                color = widget.style.getContentColor(widget.style.subtitle),
                style = MaterialTheme.typography.bodySmall
            )
    }
}

@Composable
private fun RowScope.ButtonsOpenIn(modifier: Modifier = Modifier, widget: Widget) {
    // The fullscreen button is shown for every widget, and a tap pushes a target that shows this
    // widget alone.
    ButtonOpenIn(
        imageVector = Icons.Rounded.Fullscreen,
        tint = MaterialTheme.colorScheme.onSurface,
        onClick = {
            App.backstack?.push(NavTarget.DashboardWidget(widget))
        }
    )

    // The second button appears only when the visualization has a dialog with a non-empty widget
    // list. It is tinted with the title color, or onSurface as the fallback.
    with (widget.visualization.dialog) {
        if (this != null && widgets?.isNotEmpty() == true)
            with (widget.style.getContentColor(widget.style.title).ifEmpty(MaterialTheme.colorScheme.onSurface)) {
                // The click handler reads the dialog again when tapped rather than reusing the one
                // checked here, so the safe call still covers a dialog that has become null since
                // composition.
                ButtonOpenIn(
                    imageVector = Icons.Rounded.OpenInNew,
                    tint = this,
                    onClick = {
                        widget.visualization.dialog?.let { dialog ->
                            App.backstack?.push(
                                NavTarget.DashboardDialog(
                                    title = widget.title,
                                    widgets = dialog.widgets
                                )
                            )
                        }
                    }
                )
            }
    }
}

@Composable
private fun ButtonOpenIn(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    tint: Color,
    onClick: () -> Unit
) {
    // The caller's modifier is chained after the fixed Size.t size and the 66% opacity, so it
    // works inside that size and cannot enlarge the button.
    IconButton(
        modifier = Modifier
            .size(Size.t)
            .alpha(0.66f)
            .then(modifier),
        onClick = onClick,
        content = {
            Image(
                painter = rememberVectorPainter(imageVector),
                contentDescription = null,
                colorFilter = ColorFilter.tint(tint)
            )
        }
    )
}

@Preview
@Suppress("FunctionNaming")
@Composable
private fun PreviewFrame() {
    // Two identical frames with empty content show the header layout and the spacing between
    // stacked frames.
    val widget = Widget()
    widget.title = "title"
    widget.description = "description"

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WidgetFrame(widget) { }
        WidgetFrame(widget) { }
    }
}

@Preview
@Suppress("FunctionNaming")
@Composable
private fun PreviewFrameCounter() {
    // The two counter previews differ only in title length, which shows how a long title lays out
    // next to a short one.
    LazyColumn {
        val widget = Widget()
        widget.visualization.cardAction = "fullscreen"
        widget.visualization.defaultText = "defaultText"
        widget.visualization.initial = 1234.0
        widget.type = "Counter"
        widget.description = "description"
        widget.title = "Widget title"
        item {
            com.pelrafen.an4.ui.dashboards.widgets.counter.WidgetCounter(widget)
        }
        val widget2 = Widget()
        widget2.visualization.cardAction = "fullscreen"
        widget2.visualization.defaultText = "defaultText"
        widget2.visualization.initial = 1234.0
        widget2.type = "Counter"
        widget2.description = "description"
        widget2.title = "Widget title Connected to process 17397 on device 'device.example'."
        item {
            com.pelrafen.an4.ui.dashboards.widgets.counter.WidgetCounter(widget2)
        }
    }
}

/** Picks the color given by [colorBase], or black or white depending on the background when none is set. */
@Composable
fun Style.getContentColor(colorBase: String): Color =
    with (colorBase.color()) {
        // When colorBase parses to no color, the background decides instead. For example, an empty
        // title color on a light background gives Color.Black, on a dark one Color.White, and with
        // no background set the result stays Color.Unspecified, which ButtonsOpenIn replaces with
        // onSurface.
        if (this == Color.Unspecified)
            if (background.color() != Color.Unspecified)
                if (background.color().isLight())
                    Color.Black
                else
                    Color.White
            else
                Color.Unspecified
        else
            this
    }
