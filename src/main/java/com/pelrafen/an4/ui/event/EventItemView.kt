/*
 * Renders one event in one of four layouts: a list row, a table row, a tile or a feed card, chosen
 * by an Appearance value. EventItemView gets an item model from the app component and observes its
 * EventItemState LiveData. It drives the model through effects for init, alert state, crop and
 * dispose, then passes the state to one private layout composable. Every layout reports taps as
 * Action values through one callback: the caller sees each action first, sharing is handled
 * locally, and the rest go to the model. Only the feed layout offers alert review, which ends in
 * model.completeAlert or model.cancelAlertReview.
 */
package com.pelrafen.an4.ui.event

import android.annotation.SuppressLint
import android.net.Uri
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.EventsUtils
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.axxonnext.events.AlertState
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.zoomOnFocus
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

/**
 * One round reaction button: a circle of Size.ms filled with the given color, holding the icon and
 * placed inside an IconButton so the whole button takes the tap. The icon has no content
 * description, so screen readers get no label from here.
 */
@Composable
private fun AlertReactionButton(
    imageVector: ImageVector,
    color: Color,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick
    ) {
        Surface(
            modifier = Modifier.size(Size.ms),
            shape = CircleShape,
            color = color
        ) {
            Icon(imageVector = imageVector, contentDescription = null)
        }
    }
}

/**
 * Draws the reaction choices in a fixed order: alarm, warning, false, then cancel. Each severity
 * button reports its own Severity through onSeveritySelected. The row does not decide what a
 * choice means; callers map each choice to an action, as EventFeedView does.
 */
@Composable
internal fun AlertReactionButtonsRow(
    modifier: Modifier = Modifier,
    onSeveritySelected: (Severity) -> Unit,
    onCancel: () -> Unit
) {
    Row(
        modifier = Modifier.then(modifier),
        horizontalArrangement = Arrangement.spacedBy(Margin.m),
        verticalAlignment = Alignment.Top
    ) {
        listOf(
            Severity.alarm,
            Severity.warning,
            Severity.false_,
        ).forEach { severity ->
            val alertPresentation = AlertSeverityPresentation.of(state = State.none, severity)
            AlertReactionButton(
                imageVector = alertPresentation.image,
                color = colorResource(alertPresentation.colorResId)
            ) { onSeveritySelected(severity) }
        }

        // Cancel is not a severity, so its look does not come from AlertSeverityPresentation: it
        // uses the theme's primary color and its own callback.
        AlertReactionButton(
            imageVector = Iconz.Cancel,
            color = MaterialTheme.colorScheme.primary,
        ) {
            onCancel()
        }
    }
}

/**
 * Feed layout: a card with the source title, media at 16:9, time, duration, detector, type,
 * description and action buttons, plus the alert review controls. Taps on the content column go
 * out as Action.Click through onAction. onClick, onAlertMessage and onAlertCancel are separate
 * callbacks used only by the alert controls.
 */
@Composable
private fun EventFeedView(
    modifier: Modifier = Modifier,
    state: EventItemState,
    selected: Boolean = false,
    onAction: (Action) -> Boolean = { false },
    onClick: () -> Unit = {},
    onAlertMessage: (Severity, String) -> Unit = { _, _ -> },
    onAlertCancel: () -> Unit = {},
) {
    // Set to true only when the warning choice is made, and set back to false only by the dialog's
    // onDismiss.
    var showAlertDialog by remember { mutableStateOf(false) }
    // The typed message outlives the dialog. Alarm and false choices send an empty message.
    var alertMessage by remember { mutableStateOf("") }

    // Only a selected item gets a surface-colored rounded background; otherwise no color is given
    // and the Box draws no fill.
    val bgColor = if (selected) {
        MaterialTheme.colorScheme.surface
    } else {
        Color.Unspecified
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, shape = MaterialTheme.shapes.medium)
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The column is centered and capped at Size.h3 wide, so on wide screens the card stays in
        // the middle instead of stretching. onAction's Boolean result is ignored here.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = Size.h3)
                .clickable {
                    onAction(Action.Click(state))
                },
            verticalArrangement = Arrangement.spacedBy(Margin.s),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                state.source,
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onBackground
            )
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
            ) {
                // Video replaces the snapshot only after the download has succeeded; the Success
                // message is parsed as the video URI. While loading or after a failure, the
                // snapshot view is shown with its own loading state.
                if (state.videoDownloading is Loading.Success) {
                    VideoViewExo(
                        videoUri = Uri.parse(state.videoDownloading.message),
                        watermark = state.watermarkText,
                        privacyMasks = state.privacyMasks,
                    )
                } else {
                    ImageViewWithLoading(
                        bitmap = state.image,
                        loading = state.loadingSnapshot,
                        watermark = state.watermarkText,
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Margin.l),
                        verticalAlignment = Alignment.Top
                    ) {
                        EventTime(state.time)
                        // A negative durationSec hides the duration; zero is still shown. For
                        // example, -1 shows only the time, and 0 shows a zero duration.
                        if (state.durationSec >= 0) {
                            EventDuration(state.durationSec)
                        }
                    }
                    EventDetectorName(state.detectorName)
                    EventEventType(state.type)
                    EventDescription(state.description)
                }
            }
            EventActionButtons(state, onAction)

            // The whole alert block is left out while the alert state is none. AnimatedContent
            // animates the swap between the reaction row and the single state button when the
            // state changes.
            if (state.alertState.state != State.none) {
                AnimatedContent(
                    targetState = state.alertState.state,
                    modifier = Modifier.fillMaxWidth()
                ) { alertState ->
                    if (alertState == State.reaction) {
                        AlertReactionButtonsRow(
                            onSeveritySelected = { severity ->
                                // a warning asks for a message first
                                if (severity == Severity.warning) {
                                    showAlertDialog = true
                                } else {
                                    onAlertMessage(severity, "")
                                }
                            },
                            onCancel = onAlertCancel
                        )
                    } else {
                        // In any state other than reaction, one button shows the icon for the
                        // current state and severity. Tapping it calls onClick, which in
                        // EventItemView starts a review and schedules the scroll to the top.
                        Button(onClick = onClick) {
                            Icon(
                                imageVector = AlertSeverityPresentation.of(
                                    state = alertState,
                                    severity = state.alertState.severity
                                ).image,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
            // A stored alert message is shown only when it is non-empty, so an alarm or false
            // reaction that was sent with "" adds no line.
            if(state.alertState.message.isNotEmpty()){
                Text(text = state.alertState.message, style = MaterialTheme.typography.bodySmall)
            }

            // The priority view is always composed, whatever the alert state; any hiding is left
            // to AlertPriorityView.
            AlertPriorityView(state.alertState.priority)
        }
    }

    // dialog
    if (showAlertDialog) {
        // Submitting sends a warning with the text typed so far. The dialog is hidden only through
        // onDismiss, and alertMessage is kept, so reopening the dialog shows the earlier text.
        DialogAlertMessageInput(
            message = alertMessage,
            onMessageEdit = { alertMessage = it },
            onSubmit = { onAlertMessage(Severity.warning, alertMessage) },
            onDismiss = { showAlertDialog = false }
        )
    }
}

/**
 * Public entry point for one event. The caller supplies the event and the layout; the model builds
 * the display state. onAction is given every action with the event, and returning true stops the
 * default handling. lazyListState is used only to scroll to the top after a feed alert button is
 * tapped.
 */
@Composable
fun EventItemView(
    modifier: Modifier = Modifier,
    event: BaseEvent,
    appearance: Appearance,
    selected: Boolean = false,
    onAction: (Action, BaseEvent) -> Boolean = { _, _ -> false },
    showTimeOnly: Boolean = false,
    underCamera: Boolean = false,
    cropImage: Boolean = false,
    lazyListState: LazyListState? = null
) {
    // The model is remembered with no keys, so one instance serves this call site for as long as
    // it stays in the composition, even if a different event is passed in.
    val model = remember { App.component.eventItemModel() }

    // Layouts first see a default EventItemState until the LiveData delivers a value.
    val state: EventItemState by model.state.observeAsState(EventItemState())
    val context = LocalContext.current

    var scrollToTopTrigger by remember { mutableStateOf(false) }
    // A true trigger waits 300 ms, scrolls the list to item 0 and sets the trigger back to false.
    // That reset relaunches the effect, which then does nothing. A second tap during the wait
    // leaves the key true, so it does not restart the delay.
    LaunchedEffect(key1 = scrollToTopTrigger) {
        if (scrollToTopTrigger) {
            delay(300)
            // With no list state the scroll is skipped, but the trigger is still reset.
            lazyListState?.scrollToItem(0)
            scrollToTopTrigger = false
        }
    }

    // The model is initialised again only when the camera id or the event time changes. Changing
    // appearance or underCamera alone does not re-run init.
    LaunchedEffect(key1 = event.cameraId(), key2 = event.time()) {
        model.init(event, appearance, underCamera)
    }

    // Keyed on the alert's state, so each state change on an Alert is pushed to the model. For any
    // other event the key is null and nothing is sent.
    LaunchedEffect(key1 = (event as? Alert)?.state()) {
        val alert = event as? Alert
        alert?.state()?.let {
            model.updateAlertState(it)
        }
    }

    // The crop flag is passed to the model from an effect, so it lands after the composition that
    // read it.
    LaunchedEffect(cropImage) {
        model.setCropImage(cropImage)
    }

    // The Unit key means the model is torn down only once, when this view leaves the composition,
    // not when the event changes.
    DisposableEffect(Unit) {
        onDispose {
            model.uninit()
        }
    }

    // true when the caller handled the action or it was shared
    val onItemAction: (Action) -> Boolean = { action ->
        var handled = true
        if (!onAction(action, event)) {
            // Runs only when the caller declined the action. Share is handled here from the
            // current state and counts as handled. Any other declined action goes to the model and
            // the lambda returns false. For example, a Click the caller declines reaches
            // model.onAction, and false is returned.
            if (action is Action.Share) {
                shareContent(context, state)
            } else {
                model.onAction(action)
                handled = false
            }
        }
        handled
    }

    // Exactly one layout is composed per appearance. Only FEED wires the alert review callbacks,
    // and only TABLE receives showTimeOnly.
    when (appearance) {
        Appearance.LIST -> {
            EventRowView(
                modifier = modifier,
                state = state,
                selected = selected,
                onAction = onItemAction
            )
        }

        Appearance.TABLE -> {
            EventTableView(
                modifier = modifier,
                state = state,
                selected = selected,
                highlighted = showTimeOnly,
                onAction = onItemAction
            )
        }

        Appearance.TILE -> {
            EventTileView(
                modifier = modifier,
                state = state,
                selected = selected,
                onAction = onItemAction
            )
        }

        Appearance.FEED -> {
            EventFeedView(
                modifier = modifier,
                state = state,
                selected = selected,
                onAction = onItemAction,
                onClick = {
                    model.beginAlertReview()
                    scrollToTopTrigger = true
                },
                onAlertMessage = {severity, message ->
                    model.completeAlert(severity, message)
                },
                onAlertCancel = {
                    model.cancelAlertReview()
                },
            )
        }
    }
}

//region Row
@Composable
private fun EventRowView(
    modifier: Modifier = Modifier,
    state: EventItemState,
    selected: Boolean = false,
    onAction: (Action) -> Boolean = { false },
) {
    // List-row layout: media and action buttons in a fixed-width column on the left, text details
    // filling the rest of the row. The selection border is Margin.s wide in the primary color;
    // unselected rows get a zero-width border.
    val shape = MaterialTheme.shapes.medium
    Card(
        modifier = Modifier
            .zoomOnFocus()
            .fillMaxWidth()
            .then(modifier),
        shape = shape,
        border = BorderStroke(
            width = if (selected) Margin.s else 0.dp,
            color = if (selected) MaterialTheme.colorScheme.primary else Color.Unspecified,
        )
    ) {
        // Provides bodySmall as the default text style, so every Text below without its own style,
        // including the Event* helpers if they use the local style, renders small.
        CompositionLocalProvider(LocalTextStyle provides MaterialTheme.typography.bodySmall) {
            // Padding comes before clickable, so the Margin.m edge around the content does not
            // react to taps.
            Row(
                modifier = Modifier
                    .padding(Margin.m)
                    .clickable { onAction(Action.Click(state)) },
                horizontalArrangement = Arrangement.spacedBy(Margin.s),
                verticalAlignment = Alignment.Top
            ) {
                // The media column has a fixed width of Size.h2; the 16:9 aspect ratio then sets
                // its height.
                Column(
                    modifier = Modifier.width(Size.h2),
                    verticalArrangement = Arrangement.spacedBy(Margin.m)
                ) {
                    if (state.videoDownloading is Loading.Success) {
                        VideoViewExo(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(16f / 9f),
                            videoUri = Uri.parse(state.videoDownloading.message),
                            watermark = state.watermarkText,
                            privacyMasks = state.privacyMasks,
                        )
                    } else {
                        ImageViewWithLoading(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(16f / 9f),
                            bitmap = state.image,
                            loading = state.loadingSnapshot,
                            watermark = state.watermarkText,
                        )
                    }
                    EventActionButtons(
                        state,
                        onAction
                    )
                }
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                    // In the list layout, an alert shows a text headline instead of buttons. Its
                    // wording comes from the presentation for the current state and severity,
                    // resolved with the local context.
                    if (state.alertState.state != State.none) {
                        val alertPresentation = AlertSeverityPresentation.of(
                            state = state.alertState.state,
                            severity = state.alertState.severity
                        )
                        val text = alertPresentation.getText(state.alertState, LocalContext.current)
                        Text(
                            text = text,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    EventDurationAndTime(state.durationSec, state.time)
                    EventSource(state.source)

                    EventEventType(state.type)
                    EventDetectorName(state.detectorName)
                    EventDescription(state.description)

                    if(state.alertState.message.isNotEmpty()){
                        Text(text = state.alertState.message, style = MaterialTheme.typography.bodySmall)
                    }
                    AlertPriorityView(state.alertState.priority)
                }
            }
        }
    }
}
//endregion

//region Table
@Composable
private fun RowScope.EventTableColumn(
    text: String,
    weight: Float
) {
    // An empty text composes nothing, so it takes no weight and the other columns share its space.
    // This can shift the columns out of line between rows.
    if (text.isNotEmpty()) {
        Text(
            text = text,
            modifier = Modifier
                .weight(weight)
                .padding(vertical = Margin.t),
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Table-row layout: one line with an optional alert icon and up to five weighted text columns.
 * Taps anywhere on the row send Action.Click. Selection and highlight only change the background.
 */
@Composable
private fun EventTableView(
    modifier: Modifier = Modifier,
    state: EventItemState,
    selected: Boolean = false,
    highlighted: Boolean = false,
    onAction: (Action) -> Boolean = { false },
) {
    // Selected takes priority over highlighted: a row that is both gets the primary color, not the
    // faint gray.
    val background = when {
        selected -> {
            MaterialTheme.colorScheme.primary
        }
        highlighted -> {
            Color.Gray.copy(alpha = 0.1f)
        }
        else -> {
            Color.Unspecified
        }
    }
    // The click lambda is kept across recompositions until onAction or state changes; a new
    // onAction instance on each call builds a new lambda.
    val onClick: () -> Unit = remember(onAction, state) { { onAction(Action.Click(state)) } }
    Row(
        modifier = Modifier
            .zoomOnFocus()
            .fillMaxWidth()
            .background(background)
            .clickable(onClick = onClick)
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(Margin.s),
        verticalAlignment = Alignment.Top
    ) {
        // Only alert rows get the leading icon, so in rows without an alert the text columns start
        // further left.
        if (state.alertState.state != State.none) {
            val alertPresentation = AlertSeverityPresentation.of(
                state = state.alertState.state,
                severity = state.alertState.severity
            )
            Icon(
                imageVector = alertPresentation.image,
                contentDescription = null,
                modifier = Modifier.size(Margin.l),
                tint = colorResource(alertPresentation.colorResId)
            )
        }
        // Weights are relative to the columns actually present. With all five columns filled they
        // sum to 1.3, so time gets 0.1/1.3, about 7.7% of the width left after the icon and
        // spacing. If the description is empty the sum is 1.0, and time gets 10%.
        EventTableColumn(state.time, 0.1f)
        EventTableColumn(state.source, 0.3f)
        EventTableColumn(state.type, 0.3f)
        val context = LocalContext.current
        // The detector name goes through the same EventsUtils translation as the description, but
        // is recomputed on every recomposition.
        EventTableColumn(
            EventsUtils.translateAlarmEventDecryption(
                state.detectorName,
                0,
                0,
                context.resources
            ), 0.3f
        )
        // The translated description is cached on the description text alone; the context's
        // resources are not part of the key.
        val description = remember(state.description) {
            EventsUtils.translateAlarmEventDecryption(
                state.description,
                0,
                0,
                context.resources
            )
        }
        EventTableColumn(description, 0.3f)
    }
}
//endregion

//region Tile
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun EventTileView(
    modifier: Modifier = Modifier,
    state: EventItemState,
    selected: Boolean = false,
    onAction: (Action) -> Boolean = { false },
) {
    // Tile layout: a square card with media on top and details below. The border is Margin.s wide
    // in the primary color when selected; otherwise it has zero width in the surface color.
    val shape = MaterialTheme.shapes.medium
    // aspectRatio(1f) comes before the caller's modifier, so the tile stays square within whatever
    // size the caller imposes.
    Card(
        modifier = Modifier
            .zoomOnFocus()
            .aspectRatio(1f)
            .then(modifier),
        shape = shape,
        border = BorderStroke(
            width = if (selected) Margin.s else 0.dp,
            color = if (selected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surface
            },
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Margin.m),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // With SpaceBetween, this spacer and the content column are pushed to opposite ends,
            // leaving a small gap at the top of the tile.
            Spacer(modifier = Modifier.height(Margin.s))
            // weight with fill = false lets the content take up to its 0.8 share but not be
            // stretched to fill it when it is shorter.
            Column(
                modifier = Modifier.weight(0.8f, false),
                verticalArrangement = Arrangement.spacedBy(Margin.s)
            ) {
                // In the tile, only the media is clickable; taps on the text below it send no
                // Click.
                if (state.videoDownloading is Loading.Success) {
                    VideoViewExo(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onAction(Action.Click(state)) },
                        videoUri = Uri.parse(state.videoDownloading.message),
                        watermark = state.watermarkText,
                        privacyMasks = state.privacyMasks,
                    )
                } else {
                    ImageViewWithLoading(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onAction(Action.Click(state)) },
                        bitmap = state.image,
                        loading = state.loadingSnapshot,
                        watermark = state.watermarkText,
                    )
                }

                EventActionButtons(state, onAction)
                EventDurationAndTime(state.durationSec, state.time)

                if (state.alertState.state != State.none) {
                    val alertPresentation = AlertSeverityPresentation.of(
                        state = state.alertState.state,
                        severity = state.alertState.severity
                    )
                    val text = alertPresentation.getText(state.alertState, LocalContext.current)
                    Text(
                        text = text,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                EventSource(state.source)
                EventEventType(state.type)
                EventDetectorName(state.detectorName)
                EventDescription(state.description)

                if(state.alertState.message.isNotEmpty()){
                    Text(text = state.alertState.message, style = MaterialTheme.typography.bodySmall)
                }
                AlertPriorityView(state.alertState.priority)
            }

        }
    }
}
//endregion

//region preview
@Preview
@Composable
private fun PreviewTestAlertReaction() {
    // Interactive preview of the alert review controls, driven by local state instead of a model.
    // Each callback replaces the alert state on a background dispatcher, and AnimatedContent swaps
    // between the reaction row and the state button.
    val coroutineScope = rememberCoroutineScope()
    val state = remember {
        mutableStateOf(
            EventItemState(
                source = "source",
                time = "123",
                description = "descr",
                alertState = AlertState().apply {
                    state = State.reaction
                    severity = Severity.unclassified
                },
            )
        )
    }

    // Simulates starting a review: the state becomes reaction with unclassified severity and a
    // sample message.
    val beginAlert: () -> Unit = {
        val text = "The quick brown fox jumps over the lazy dog"
        coroutineScope.launch(Dispatchers.IO) {
            state.value = state.value.copy(
                alertState = AlertState().apply {
                    this.state = State.reaction
                    severity = Severity.unclassified
                    message = text
                }
            )
        }
    }

    // Simulates completing a review: the state goes back to none with the chosen severity. The
    // message argument is ignored and replaced by the sample text.
    val alertReaction: (Severity, String) -> Unit = { sv, _ ->
        val text = "The quick brown fox jumps over the lazy dog"
        coroutineScope.launch(Dispatchers.IO) {
            state.value = state.value.copy(
                alertState = AlertState().apply {
                    this.state = State.none
                    severity = sv
                    message = text
                }
            )
        }
    }

    // Simulates cancelling: the state goes back to none with unclassified severity and no message.
    val cancelAlert: () -> Unit = {
        coroutineScope.launch(Dispatchers.IO) {
            state.value = state.value.copy(
                alertState = AlertState().apply {
                    this.state = State.none
                    severity = Severity.unclassified
                }
            )
        }
    }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Margin.l),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AnimatedContent(
            targetState = state.value.alertState.state,
            modifier = Modifier.fillMaxWidth()
        ) { alertState ->
            if (alertState == State.reaction) {
                // Unlike the feed, every choice here completes straight away with an empty
                // message; a warning opens no dialog.
                AlertReactionButtonsRow(
                    onSeveritySelected = { severity -> alertReaction(severity, "") },
                    onCancel = cancelAlert
                )
            } else {
                Button(onClick = beginAlert) {
                    Icon(
                        imageVector = AlertSeverityPresentation.of(
                            state = alertState,
                            severity = state.value.alertState.severity
                        ).image,
                        contentDescription = null
                    )
                }
            }
        }

        // An extra cancel button that works from either state, so the preview can be reset.
        TextButton(
            onClick = cancelAlert,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Text("Cancel")
        }
    }


}

@Preview
@Composable
private fun previewTest() {
    // Static preview that draws the row, tile and feed layouts from one plain state. It also draws
    // a 300 dp row of table columns with sample texts to check how weights and single-line text
    // behave.
    val date = Date().toString()
    val state = EventItemState(
        type = "Type",
        source = "Source",
        time = date,
        description = "Descryption",
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(Margin.l),
        horizontalAlignment = Alignment.Start
    ) {
        EventRowView(state = state)
        EventTileView(state = state)
        EventFeedView(state = state)
        Row(
            modifier = Modifier.width(300.dp),
            horizontalArrangement = Arrangement.spacedBy(Margin.s),
            verticalAlignment = Alignment.Top
        ) {
            // Weights sum to 1.1 here, so the time column gets 0.2/1.1 of the width left after
            // spacing.
            EventTableColumn("time time", 0.2f)
            EventTableColumn("source", 0.3f)
            EventTableColumn("title title title title", 0.3f)
            EventTableColumn("descr", 0.3f)
        }
    }
}
//endregion
