/*
 * Shows the details of events as a swipeable dialog or as a single scrollable view, each backed by
 * a model whose LiveData state supplies the title, the snapshot or downloaded video, time,
 * detector, type, description, alert status and action buttons. EventDetailDialog pages through a
 * list of events and builds one EventDetailView per page. Each view creates and initializes its
 * own model, renders whatever state that model emits, and routes user actions first to the
 * caller's onAction, then to local sharing or back to the model. The alert section lets the user
 * begin an alert, react with a severity (optionally after entering a comment), or cancel.
 */
package com.pelrafen.an4.ui.event

import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.model.axxonnext.events.State as AlertStateKind
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.PagerIndicator2
import com.pelrafen.utils.ui.TextMarquee
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.pelrafen.utils.ui.verticalScrollbar

/**
 * A rounded surface filled with color, holding an icon and a label; both are tinted with
 * contentColorFor(color), so they follow the theme's matching content color for that fill.
 */
@Composable
private fun AlertReactionButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: ImageVector,
    color: Color,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier.then(modifier),
        shape = MaterialTheme.shapes.medium,
        color = color
    ) {
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(Margin.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = contentColorFor(color))
            Spacer(modifier = Modifier.size(Margin.s))
            Text(text = text, color = contentColorFor(color))
        }
    }
}

/**
 * Offers the three severities a user can react with, plus a cancel button. Each severity's label,
 * icon and color come from AlertSeverityPresentation.of, called with the none state so the buttons
 * look the same whatever the alert's current state. Picking a severity reports it through
 * onReaction; the last button calls onCancel.
 */
@Composable
private fun ColumnScope.AlertReactionButtonsColumn(
    onReaction: (Severity) -> Unit,
    onCancel: () -> Unit
) {
    val reactions =
        listOf(Severity.alarm, Severity.warning, Severity.false_)
            .map {
                it to AlertSeverityPresentation.of(AlertStateKind.none, it)
            }

    // Width IntrinsicSize.Max combined with fillMaxWidth on each button makes every button as wide
    // as the widest label, and the column is then centred in the parent.
    Column(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .align(Alignment.CenterHorizontally)
            .wrapContentWidth(),
        verticalArrangement = Arrangement.spacedBy(Margin.s)
    ) {
        reactions.forEach { r ->
            AlertReactionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = r.second.nameResId),
                icon = r.second.image,
                color = colorResource(id = r.second.colorResId),
                onClick = {
                    onReaction.invoke(r.first)
                }
            )
        }
        AlertReactionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.cancel),
            icon = Iconz.Cancel,
            color = MaterialTheme.colorScheme.primary,
            onClick = onCancel
        )
    }
}

/**
 * Shows nothing, not even the dialog, when event is null or list is empty.
 */
@Composable
fun EventDetailDialog(
    event: BaseEvent? = null,
    list: List<BaseEvent> = mutableStateListOf(),
    underCamera: Boolean = false,
    onAction: (Action) -> Boolean = { false },
    onDismiss: () -> Unit
) {
    if (event == null || list.isEmpty()) return
    val coroutineScope = rememberCoroutineScope()
    // Keyed on event, so a new event passed in resets the tracked event, while swipes only update
    // it through the page effect below.
    var currentEvent by remember(event) { mutableStateOf(event) }
    // Index of the shown event in list, recomputed only when list changes; if the event is not in
    // the list, indexOfFirst gives -1 and coerceIn turns it into 0, so the first page opens.
    val currentIndex = remember(list) {
        (list.indexOfFirst { it.id() == currentEvent.id() }).coerceIn(0, list.lastIndex)
    }
    // currentIndex is never negative after coerceIn, so the page count is list.size.
    val state = rememberPagerState(initialPage = currentIndex) { if (!(currentIndex < 0)) list.size else 1 }

    // Moves the pager to the computed index whenever that index changes after the pager already
    // exists.
    LaunchedEffect(currentIndex) {
        state.scrollToPage(currentIndex)
    }
    // Keeps currentEvent in step with the page the user swipes to, so a later change of list looks
    // up that event's index.
    LaunchedEffect(state.currentPage) {
        currentEvent = list[state.currentPage]
    }
    Dialog1(onDismiss) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalPager(
                state = state,
                modifier = Modifier
            ) { page ->
                EventDetailView(
                    modifier = Modifier,
                    event = list[page],
                    underCamera = underCamera,
                    onDismiss = {},
                    onAction = onAction
                )
            }

            Spacer(modifier = Modifier.size(Margin.mx))

            // The page indicator appears only with two or more events.
            if (state.pageCount > 1) {
                PagerIndicator2(Modifier.align(Alignment.CenterHorizontally), state)
            }
        }
    }
}

/**
 * Renders one event: its model is created once per composition through App.component, and its
 * state is observed with an empty EventItemState until the LiveData emits.
 */
@Composable
fun EventDetailView(
    modifier: Modifier = Modifier,
    event: BaseEvent? = null,
    underCamera: Boolean = false,
    onAction: (Action) -> Boolean = { false },
    onDismiss: () -> Unit
) {
    val scrollState = rememberScrollState()
    val event = event ?: return
    val model = remember { App.component.eventItemModel() }
    val value = model.state.observeAsState(EventItemState()).value
    val context = LocalContext.current
    // Re-initializes the model and resubscribes only when the camera id or event time changes, not
    // on every recomposition.
    LaunchedEffect(key1 = event.cameraId(), key2 = event.time()) {
        model.init(event, Appearance.FEED, underCamera = underCamera)
        model.subscribeEvents()
    }
    // rememberUpdatedState lets the onReaction lambda read the current lifecycle owner even if it
    // changes after the lambda was created.
    val currentLifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    // Returns true when the action was handled by the caller or shared here
    val onReaction: (Action) -> Boolean = {
        var result = onAction(it)
        if (!result) {
            // Share counts as handled even when the screen is not RESUMED and nothing is shared;
            // other unhandled actions go to the model, and result stays false after that call.
            if (it is Action.Share) {
                if (currentLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED)
                    shareContent(context, value)
                result = true
            } else model.onAction(it)
        }
        result
    }

    // State for the comment dialog: whether it is open, the text typed so far, and the severity it
    // will be submitted with.
    var dialogShown by remember { mutableStateOf(false) }
    var comment by remember { mutableStateOf("") }
    var chosenSeverity by remember { mutableStateOf(Severity.warning) }

    // The scrollbar is drawn from the same scrollState as the scroll itself, and the caller's
    // modifier is applied after them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScrollbar(scrollState)
            .verticalScroll(scrollState)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
        horizontalAlignment = Alignment.Start
    ) {

        TextMarquee(Modifier.align(Alignment.CenterHorizontally), value.source)
        Spacer(modifier = Modifier.size(Margin.s))

        Box(
            modifier = Modifier
                .aspectRatio(16f / 9)
                .clip(MaterialTheme.shapes.small),
            contentAlignment = Alignment.TopStart
        ) {
            // A successful download carries the video location as a string in message, which is
            // parsed into a Uri for playback; every other loading state shows the still snapshot
            // with its loading indicator.
            when (val state = value.videoDownloading) {
                is Loading.Success -> {
                    VideoViewExo(
                        videoUri = Uri.parse(state.message),
                        watermark = value.watermarkText,
                        privacyMasks = value.privacyMasks
                    )
                }

                else -> {
                    ImageViewWithLoading(
                        Modifier.fillMaxSize(),
                        value.image,
                        value.loadingSnapshot,
                        value.watermarkText
                    )
                }
            }
            // Drawn over both the video and the snapshot in the top-start corner; tapping it asks
            // the model to download the video.
            VideoDownloadingProgressView(state = value) {
                model.downloadVideoshot()
            }
        }
        Spacer(modifier = Modifier.size(Margin.s))

        EventTime(value.dateNtime)

        EventDetectorName(value.detectorName)
        EventEventType(value.type)
        EventDescription(value.description)

        // reaction: the severity view starts the alert on tap. processing: while under review the
        // user picks a reaction, otherwise the current severity is shown. closed: severity plus
        // any non-empty message. Any other state draws nothing.
        if (value.alertState.state != AlertStateKind.none) {
            when (value.alertState.state) {
                AlertStateKind.reaction -> {
                    if (value.isLoadingReview) {
                        CircularProgressIndicator()
                    } else AlertSeverityView(state = value.alertState) {
                        // The caller's onDismiss runs before BeginAlert is sent.
                        onDismiss()
                        onReaction.invoke(Action.BeginAlert)
                    }
                }

                AlertStateKind.processing -> {
                    if (value.isLoadingReview) {
                        CircularProgressIndicator()
                    } else if (value.alertOnReview) {
                        AlertReactionButtonsColumn(
                            onReaction = {
                                if (value.commentRequiredReactions.contains(it)) {
                                    chosenSeverity = it
                                    dialogShown = true
                                } else {
                                    onReaction.invoke(Action.CompleteAlert(it, ""))
                                }
                            },
                            onCancel = {
                                onReaction.invoke(Action.CancelAlert)
                            }
                        )
                    } else AlertSeverityView(state = value.alertState)
                }

                AlertStateKind.closed -> {
                    AlertSeverityView(state = value.alertState)
                    if (value.alertState.message.isNotEmpty()) {
                        Text(
                            text = value.alertState.message,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }

                else -> {}
            }
        }
        Spacer(modifier = Modifier.size(Margin.s))

        EventActionButtons(value, onReaction)
    }
    // Confirming sends CompleteAlert with the chosen severity and the typed comment, then closes
    // the dialog; dismissing only closes it. comment is never cleared, so reopening the dialog
    // shows the earlier text.
    if (dialogShown)
        DialogAlertMessageInput(
            comment,
            { comment = it },
            {
                onReaction.invoke(Action.CompleteAlert(chosenSeverity, comment))
                dialogShown = false
            }) {
            dialogShown = false
        }
}

/**
 * Lays out three buttons with labels of different length in a narrow box to show that they share
 * the width of the longest one.
 */
@Preview
@Composable
private fun PreviewAlertReactionButton() {
    Box(modifier = Modifier.width(Size.h5)) {
        Column(
            modifier = Modifier
                .width(IntrinsicSize.Max),
            verticalArrangement = Arrangement.spacedBy(Margin.s)
        ) {
            AlertReactionButton(
                modifier = Modifier.fillMaxWidth(),
                text = "PreviewAlertReactionButton test",
                icon = Iconz.Android,
                color = MaterialTheme.colorScheme.primary,
                onClick = {}
            )
            AlertReactionButton(
                modifier = Modifier.fillMaxWidth(),
                text = "PreviewAlertReactionButton ",
                icon = Iconz.Android,
                color = MaterialTheme.colorScheme.primary,
                onClick = {}
            )
            AlertReactionButton(
                modifier = Modifier.fillMaxWidth(),
                text = "test",
                icon = Iconz.Android,
                color = MaterialTheme.colorScheme.primary,
                onClick = {}
            )
        }
    }
}

/**
 * A circular button over the media: its alpha animates to 0 once the video download succeeds and
 * back to 1 for any other state, over 2000 ms after a 1000 ms delay, so it fades out about three
 * seconds after the video is ready. The alpha modifier only changes drawing, so the card keeps its
 * place and its onClick while invisible.
 */
@Composable
private fun VideoDownloadingProgressView(state: EventItemState, onClick: () -> Unit) {
    val alpha: Float by animateFloatAsState(
        targetValue = when (state.videoDownloading) {
            is Loading.Success -> 0f
            else -> 1f
        },
        animationSpec = tween(
            durationMillis = 2000, delayMillis = 1000
        ), label = ""
    )
    Card(
        onClick = onClick,
        modifier = Modifier
            .padding(Margin.m)
            .size(Size.ms)
            .alpha(alpha),
        shape = CircleShape,
    ) {
        // The icon or progress drawn inside the card comes from VideoDownloadingProgressLambda
        // built from the same state.
        with(VideoDownloadingProgressLambda(state)) { Content() }
    }
}
