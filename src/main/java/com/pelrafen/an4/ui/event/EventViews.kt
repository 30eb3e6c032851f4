/*
 * Renders an event's details as Compose pieces and shares its media. Most small rows go through
 * IconText, which draws nothing for empty text, so callers can hide a row by passing an empty
 * string. The status views turn alert priority, alert state and reviewer data into an icon, a
 * label and a colour. Media is shown either as a bitmap with loading, empty and error states, or
 * as a looping ExoPlayer clip whose progress bar is fed by a 50 ms polling flow tied to the
 * player's lifetime. shareContent hands the downloaded video, or else the bitmap written to a
 * cache file, to a system share chooser through a FileProvider.
 */
package com.pelrafen.an4.ui.event

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.AccessTime
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.BrokenImage
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.KeyboardDoubleArrowDown
import androidx.compose.material.icons.rounded.KeyboardDoubleArrowRight
import androidx.compose.material.icons.rounded.KeyboardDoubleArrowUp
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Notes
import androidx.compose.material.icons.rounded.NotificationsNone
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.material.icons.rounded.RateReview
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material.icons.rounded.Voicemail
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.camera.views.WatermarkView
import com.pelrafen.an4.ui.camera.views.withPrivacyMask
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.EventsUtils
import com.pelrafen.api.util.EmptyResultException
import com.pelrafen.model.axxonnext.events.AlertState
import com.pelrafen.model.axxonnext.events.EAlertPriority
import com.pelrafen.model.axxonnext.events.ReviewerType
import com.pelrafen.model.axxonnext.events.State
import com.pelrafen.model.privacy_nask.Mask
import com.pelrafen.utils.makeShareUriIntent
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.MaterialColors
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.valentinilk.shimmer.shimmer
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Shows the priority as a coloured arrow plus "<level> <priority word>".
 * ALERT_PRIORITY_UNSPECIFIED returns before anything is composed. For example, AP_MEDIUM gives the
 * double right arrow in blue_500. The colour reaches only the icon, because IconText always draws
 * its text in onBackground.
 */
@Composable
fun AlertPriorityView(
    priority: EAlertPriority,
    style: TextStyle = LocalTextStyle.current,
    weight: FontWeight? = null,
) {
    // These defaults are overwritten by every branch that does not return, so they are never shown
    // as they stand.
    var color: Color = Color.Unspecified
    var icon: ImageVector = Iconz.KeyboardArrowUp

    val text = when (priority) {
        EAlertPriority.ALERT_PRIORITY_UNSPECIFIED -> return
        EAlertPriority.AP_MAXIMUM -> {
            icon = Iconz.KeyboardDoubleArrowUp
            color = MaterialColors.red_500
            stringResource(R.string.priority_maximum)
        }
        EAlertPriority.AP_HIGH -> {
            icon = Iconz.KeyboardArrowUp
            color = MaterialColors.red_500
            stringResource(R.string.priority_high)
        }
        EAlertPriority.AP_MEDIUM -> {
            icon = Iconz.KeyboardDoubleArrowRight
            color = MaterialColors.blue_500
            stringResource(R.string.priority_medium)
        }
        EAlertPriority.AP_LOW -> {
            icon = Iconz.KeyboardArrowDown
            color = MaterialColors.green_500
            stringResource(R.string.priority_low)
        }
        EAlertPriority.AP_MINIMUM -> {
            icon = Iconz.KeyboardDoubleArrowDown
            color = MaterialColors.green_500
            stringResource(R.string.priority_minimum)
        }
    }
    IconText(
        vector = icon,
        text = "$text ${stringResource(R.string.priority)}",
        style = style,
        weight = weight,
        color = color
    )
}

/**
 * Lays out the alert state on the left, with a review button on the right that appears only while
 * the alert awaits a reaction and a handler was given.
 */
@Composable
fun AlertSeverityView(
    modifier: Modifier = Modifier,
    state: AlertState,
    onClick: (() -> Unit)? = null
) {
    val alertState = AlertSeverityPresentation.of(state.state, state.severity)
    // The full-width modifier comes first, so the caller's modifier is applied inside it.
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
        horizontalArrangement = Arrangement.spacedBy(Margin.S),
        verticalAlignment = Alignment.Top
    ) {
        // The weight has fill = false, so the column can be narrower than the space left over and
        // never pushes the button out of the row.
        Column(
            modifier = Modifier.weight(1f, false),
            verticalArrangement = Arrangement.spacedBy(Margin.T),
            horizontalAlignment = Alignment.Start
        ) {
            IconText(
                vector = alertState.image,
                text = stringResource(alertState.nameResId),
                color = colorResource(alertState.colorResId)
            )

            // The "who" label depends on the state: none and reaction name the initiator,
            // processing names the current reviewer, and closed names whoever marked the alert.
            val user = when (state.state) {
                State.none,
                State.reaction -> stringResource(R.string.initiator)

                State.processing -> stringResource(R.string.event_on_review)
                State.closed -> stringResource(R.string.alert_marked_by)
            }

            // A system reviewer shows the localised word for system, and a user reviewer shows the
            // reviewer field. Any other reviewer type gives an empty string, and the row is
            // skipped.
            val reviewed = when (state.reviewerType) {
                ReviewerType.system -> "${user}: ${stringResource(R.string.system)}"
                ReviewerType.user -> "${user}: ${state.reviewer}"
                else -> ""
            }
            if (reviewed.isNotEmpty()) IconText(
                vector = Iconz.RateReview,
                text = reviewed,
            )
        }
        // The state must be State.reaction. In processing or closed the button is hidden even when
        // onClick is set.
        if (onClick != null && state.state == State.reaction) OutlinedButton(onClick = { onClick() }, content = eventViewsReview)
    }
}

/**
 * A stateless comment dialog: the caller owns message and must feed each edit back through
 * onMessageEdit, or typed text will not appear.
 */
@Composable
fun DialogAlertMessageInput(
    message: String,
    onMessageEdit: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog1(onDismiss) {
        OutlinedTextField(
            value = message,
            onValueChange = onMessageEdit,
            modifier = Modifier.padding(horizontal = Margin.S).fillMaxWidth(),
            label = {
                Text(text = stringResource(id = R.string.comment))
            },
            maxLines = 3
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(onClick = onDismiss) {
                Text(
                    text = stringResource(id = R.string.cancel),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Save only calls onSubmit. Closing the dialog afterwards is left to the caller, while
            // Cancel goes through the same onDismiss as dismissing the dialog.
            TextButton(onClick = onSubmit) {
                Text(
                    text = stringResource(id = R.string.save),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Draws one action as an icon over a label, with a width between Size.M and Size.L. A disabled
 * action keeps its place but cannot be clicked and is dimmed.
 */
@Composable
private fun EventActionButton(
    action: Action,
    function: (Action) -> Unit,
) {
    // Action.Click and any subtype not listed here fall back to the generic Android icon.
    val icon = when (action) {
        is Action.Live -> Iconz.Videocam
        is Action.Archive -> Iconz.Voicemail
        is Action.Plan -> Iconz.Map
        is Action.GeoMap -> Iconz.LocationOn
        is Action.Face -> Iconz.PersonSearch
        is Action.LPR -> Iconz.DirectionsCar
        is Action.Share -> Iconz.Share
        is Action.BeginAlert -> Iconz.RateReview
        else -> Iconz.Android
    }
    val modifier =
        Modifier
            .widthIn(Size.M, Size.L)
    Column(
        modifier = modifier
            .clickable(enabled = action.enabled, onClick = {
                function(action)
            }),
        verticalArrangement = Arrangement.spacedBy(Margin.T),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(Size.T)
                    .alpha(if (action.enabled) 1f else 0.3f),
                tint = MaterialTheme.colorScheme.onBackground
            )
            // The lock is drawn at the top-start corner of the same Box, so it overlaps the dimmed
            // icon rather than sitting beside it.
            if (!action.enabled) {
                Icon(
                    imageVector = Iconz.Lock,
                    contentDescription = null,
                    modifier = Modifier
                        .size(Margin.L)
                        .alpha(1f),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
        EventActionButtonLabel(action)
    }
}

/**
 * Action.Click has its own label even though it has no dedicated icon. An unknown subtype shows
 * its Java class name, so adding a new Action without a case here puts that raw name in the UI.
 */
@Composable
private fun ColumnScope.EventActionButtonLabel(action: Action) {
    Text(
        text = when (action) {
            is Action.Archive -> stringResource(R.string.to_archive)
            is Action.BeginAlert -> stringResource(R.string.begin)
            is Action.Click -> stringResource(R.string.open_content)
            is Action.Face -> stringResource(R.string.searching_face)
            is Action.GeoMap -> stringResource(R.string.show_on_map)
            is Action.LPR -> stringResource(R.string.lpr)
            is Action.Live -> stringResource(R.string.to_live)
            is Action.Plan -> stringResource(R.string.goto_plan)
            is Action.Share -> stringResource(R.string.share)
            else -> action.javaClass.simpleName
        },
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .alpha(if (action.enabled) 1f else 0.3f),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 10.sp,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * The handler returns a Boolean, but the lambda passed to each button throws that result away. The
 * default handler does nothing.
 */
@Composable
fun ColumnScope.EventActionButtons(
    state: EventItemState,
    function: (Action) -> Boolean = { _ -> false }
) {
    Row(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.spacedBy(Margin.S),
        verticalAlignment = Alignment.Top
    ) {
        // distinct() uses the actions' equals(), so two equal actions in the list produce only one
        // button.
        state.actions.distinct().forEach { action ->
            EventActionButton(action, { function(it) })
        }
    }
}

/**
 * The translated description is remembered per text, so translateAlarmEventDecryption runs again
 * only when the text changes, not on every recomposition.
 */
@Composable
fun EventDescription(text: String, style: TextStyle = LocalTextStyle.current, weight: FontWeight? = null) {
    val context = LocalContext.current
    val description = remember(text) {
        EventsUtils.translateAlarmEventDecryption(text, 0L, 0L, context.resources)
    }
    IconText(vector = Iconz.Notes, text = description, style = style, weight = weight)
}

@Composable
fun EventDetectorName(
    text: String,
    style: TextStyle = LocalTextStyle.current,
    weight: FontWeight? = null,
    maxLines: Int = 1
) {
    IconText(
        vector = Iconz.NotificationsNone,
        text = text,
        style = style,
        weight = weight,
        maxLines = maxLines
    )
}

/**
 * Formats the duration on every recomposition. An empty result hides the row through IconText.
 */
@Composable
fun EventDuration(duration: Long, style: TextStyle = LocalTextStyle.current) {
    val context = LocalContext.current
    val text = StringUtils.formatSecondsToHHMMSS(context, duration)
    IconText(vector = Iconz.Timer, text = text, style = style)
}

@Composable
fun EventEventType(
    text: String,
    style: TextStyle = LocalTextStyle.current,
    weight: FontWeight? = null,
    maxLines: Int = 1
) {
    IconText(
        vector = Iconz.KeyboardDoubleArrowRight,
        text = text,
        style = style,
        weight = weight,
        maxLines = maxLines
    )
}

@Composable
fun EventSource(text: String, style: TextStyle = LocalTextStyle.current) {
    IconText(vector = Iconz.Videocam, text = text, style = style)
}

/**
 * Unlike the other rows, the time defaults to SemiBold unless the caller passes a weight.
 */
@Composable
fun EventTime(
    text: String,
    style: TextStyle = LocalTextStyle.current,
    weight: FontWeight? = FontWeight.SemiBold,
    maxLines: Int = 1
) {
    IconText(
        vector = Iconz.AccessTime,
        text = text,
        style = style,
        weight = weight,
        maxLines = maxLines
    )
}

/**
 * The event's time and, when it has one (durationSec >= 0), its duration, in one row.
 */
@Composable
fun EventDurationAndTime(
    durationSec: Long,
    time: String,
    style: TextStyle = LocalTextStyle.current,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.L),
        verticalAlignment = Alignment.Top
    ) {
        EventTime(time, style)
        // Zero still counts as a duration, so only negative values hide it.
        if (durationSec >= 0) {
            EventDuration(durationSec, style)
        }
    }
}

/**
 * Shared row behind the event views. color tints only the icon, and the text is always
 * onBackground whatever colour is passed.
 */
@Composable
private fun IconText(
    modifier: Modifier = Modifier,
    vector: ImageVector,
    text: String,
    style: TextStyle = LocalTextStyle.current,
    weight: FontWeight? = null,
    maxLines: Int = 1,
    color: Color = MaterialTheme.colorScheme.onBackground
) {
    // An empty text draws nothing at all, not even the icon, which is how callers hide optional
    // fields.
    if (text.isEmpty()) return

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Margin.S),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(Margin.L),
            tint = color
        )
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = weight,
            maxLines = maxLines,
            style = style
        )
    }
}

/**
 * Fills its area with onSurfaceVariant and shows one of several states on top of it. While loading
 * it shows a shimmer. On success it shows the bitmap cropped to fill, plus an optional watermark.
 * On error it shows an icon.
 */
@Composable
fun ImageViewWithLoading(
    modifier: Modifier = Modifier, bitmap: Bitmap?, loading: Loading,
    watermark: String = ""
) {
    // The background comes before the caller's modifier, so it also covers any padding the caller
    // adds.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.onSurfaceVariant)
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // Success with a null bitmap, and any Loading type not handled here, leave only the
        // background visible.
        when (loading) {
            is Loading.Progress ->
                Box(modifier = Modifier.fillMaxSize().shimmer(), contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.2f))
                    )
                }

            is Loading.Success ->
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        contentScale = ContentScale.Crop
                    )
                    // The watermark is composed after the image, so it is drawn on top of it, and
                    // only in the success state.
                    if (watermark.isNotEmpty()) WatermarkView(text = watermark, fontSize = 10.sp)
                }

            is Loading.Error ->
                when (loading.error) {
                    is EmptyResultException -> Icon(
                        imageVector = Iconz.BrokenImage,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                        tint = MaterialTheme.colorScheme.inverseOnSurface
                    )

                    else -> Icon(
                        imageVector = Iconz.ErrorOutline,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.Center),
                        tint = MaterialTheme.colorScheme.inverseOnSurface
                    )
                }
            else -> {}
        }
    }
}

/**
 * Design-time preview that shows each priority row other than unspecified, stacked in a column.
 */
@Preview
@Composable
private fun Previewxxx() {
    Column(
        modifier = Modifier.padding(Margin.M),
        verticalArrangement = Arrangement.spacedBy(Margin.M),
        horizontalAlignment = Alignment.Start
    ) {
        AlertPriorityView(priority = EAlertPriority.AP_MAXIMUM)
        AlertPriorityView(priority = EAlertPriority.AP_HIGH)
        AlertPriorityView(priority = EAlertPriority.AP_MEDIUM)
        AlertPriorityView(priority = EAlertPriority.AP_LOW)
        AlertPriorityView(priority = EAlertPriority.AP_MINIMUM)
    }
}

/**
 * Plays a clip without controls, shows a watermark and a thin progress bar at the bottom. The
 * private player is shared by the view, the progress poll and the dispose step.
 */
@Composable
fun VideoViewExo(
    modifier: Modifier = Modifier,
    videoUri: Uri, watermark: String = "",
    privacyMasks: List<Mask>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Built once per video uri. Repeat-one loops the clip, and playback
    // starts as soon as prepare() completes.
    val player = remember(videoUri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(videoUri))
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
            play()
        }
    }

    // The progress is not keyed on the uri, so after the clip changes it keeps the old fraction
    // until the new player's first poll, at most 50 ms later.
    val progress = remember {
        mutableFloatStateOf(0f)
    }

    // The player key runs this once per player. The polling job is cancelled before
    // release() so no poll reads the player after it is released.
    DisposableEffect(player) {
        val job = player.progress()
            .onEach {
                progress.floatValue = it
            }
            .launchIn(scope)
        onDispose {
            job.cancel()
            player.release()
        }
    }

    Box(
        modifier = Modifier
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The factory builds the PlayerView once. The update block reassigns the player, so the
        // view follows a new ExoPlayer when videoUri changes.
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    this.player = player
                    useController = false
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            },
            modifier = Modifier.fillMaxSize()
                .withPrivacyMask(privacyMasks, MaterialTheme.colorScheme.background),
            update = { it.player = player },
        )

        if (watermark.isNotEmpty()) WatermarkView(text = watermark, fontSize = 10.sp)

        // Fed by the polled fraction: the bar goes from 0 to 1 as the clip plays and, with
        // repeat-one, starts again at each loop.
        LinearProgressIndicator(
            progress = progress.floatValue,
            modifier = Modifier
                .fillMaxWidth()
                .height(Margin.T)
                .align(Alignment.BottomCenter),
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

// Emits the playback position as a fraction of the duration every 50 ms
private fun ExoPlayer.progress(): Flow<Float> = flow {
    // The loop never ends by itself. It stops only when the collecting job is cancelled, which
    // delay() responds to.
    while (true) {
        // Float division: at 2500 ms of a 10000 ms clip this emits 0.25.
        emit(currentPosition.toFloat() / duration)
        delay(50)
    }
}

/**
 * Shares the event's media with text made of its source, type and date on three lines. A
 * downloaded video takes priority over the image. With neither, the function returns and nothing
 * is shown.
 */
fun shareContent(context: Context, state: EventItemState) {
    val image = state.image
    val video = if (state.videoDownloading is Loading.Success) {
        // A successful download carries the file location as its message string, which is parsed
        // back into a Uri here.
        Uri.parse((state.videoDownloading as Loading.Success).message)
    } else null

    val intent = try {
        val uri = if (video != null) {
            // toFile() accepts only file-scheme uris. Any other scheme throws, and the catch below
            // logs it and skips sharing.
            FileProvider.getUriForFile(context, "com.labs.view365.media_provider", video.toFile())
        } else if (image != null) {
            // The file name is fixed, so each image share overwrites the previous cached file.
            val cachePath = File(context.cacheDir, "event image.jpg")

            val stream = FileOutputStream(cachePath)
            // JPEG at quality 90, written in full before the FileProvider uri is made, so the
            // receiving app reads a finished file.
            image.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            stream.close()

            FileProvider.getUriForFile(context, "com.labs.view365.media_provider", cachePath)
        } else return

        makeShareUriIntent(
            context,
            uri,
            "${state.source}\n${state.type}\n${state.dateNtime}"
        )
    } catch (e: Exception) {
        Timber.e(e)
        return
    }
    // Runs outside the try, so a failure to start the chooser is not caught here.
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
}
