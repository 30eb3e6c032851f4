/*
 * Draws event markers along a timeline ruler, placing each event or event cluster as a pill at the
 * screen position of its start time and marking it with an icon and colour for its type. Events
 * decides whether to cluster the incoming list from the ruler's current time per dp, keeps only
 * items whose duration intersects the visible window, and then renders either a cluster container
 * or a single-event pill. Clicking either one triggers haptic feedback and reports a time interval
 * to the caller. Event turns a type name into an enum value and picks its colours, EventContent
 * draws the icon and an optional count, and Container gives every marker its pill shape, shadow
 * and border. All conversion between time and screen position comes from the RulerScope receiver.
 */
package com.pelrafen.an4.ui.camera.ruler2

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.AreaChart
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.BlurOn
import androidx.compose.material.icons.rounded.BrokenImage
import androidx.compose.material.icons.rounded.Camera
import androidx.compose.material.icons.rounded.CameraEnhance
import androidx.compose.material.icons.rounded.CarCrash
import androidx.compose.material.icons.rounded.Checklist
import androidx.compose.material.icons.rounded.CompareArrows
import androidx.compose.material.icons.rounded.DeviceHub
import androidx.compose.material.icons.rounded.DeviceThermostat
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.DirectionsRun
import androidx.compose.material.icons.rounded.EmojiPeople
import androidx.compose.material.icons.rounded.ExitToApp
import androidx.compose.material.icons.rounded.Face
import androidx.compose.material.icons.rounded.FaceRetouchingNatural
import androidx.compose.material.icons.rounded.FilterFrames
import androidx.compose.material.icons.rounded.Input
import androidx.compose.material.icons.rounded.LinkOff
import androidx.compose.material.icons.rounded.LocalFireDepartment
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Output
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.SettingsInputHdmi
import androidx.compose.material.icons.rounded.ShoppingBag
import androidx.compose.material.icons.rounded.SmokingRooms
import androidx.compose.material.icons.rounded.SportsBasketball
import androidx.compose.material.icons.rounded.StopCircle
import androidx.compose.material.icons.rounded.SupervisedUserCircle
import androidx.compose.material.icons.rounded.Timeline
import androidx.compose.material.icons.rounded.TrendingDown
import androidx.compose.material.icons.rounded.ViewCarousel
import androidx.compose.material.icons.rounded.VolumeDown
import androidx.compose.material.icons.rounded.VolumeMute
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.pelrafen.an4.ui.utils.Colorify
import com.pelrafen.an4.ui.utils.OverlappingRow
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.api.util.EventsClusterisator
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.events.AxxonNextEventType
import com.pelrafen.model.axxonnext.events.AxxonNextEventType.*
import com.pelrafen.utils.ui.theme.Margin
import timber.log.Timber

/**
 * Icon for each known event type; several types share an icon, and EventContent falls back to the
 * Android icon for any type not listed here.
 */
val eventIcons: Map<AxxonNextEventType, ImageVector> = mapOf(
    alert to Iconz.Warning,
    oneLine to Iconz.CompareArrows,
    SceneChange to Iconz.FilterFrames,
    QualityDegraded to Iconz.TrendingDown,
    Disconnected to Iconz.LinkOff,
    MotionDetected to Iconz.DirectionsRun,
    AudioNull to Iconz.VolumeMute,
    AudioNoise to Iconz.VolumeUp,
    AudioSignal to Iconz.VolumeDown,
    AxxonNextEventType.Ray to Iconz.Notifications,
    bodyTemperature to Iconz.DeviceThermostat,
    CrossLine to Iconz.CompareArrows,
    CrossOneLine to Iconz.CompareArrows,
    comeInZone to Iconz.ExitToApp,
    lostObject to Iconz.SportsBasketball,
    outOfZone to Iconz.ExitToApp,
    longInZone to Iconz.ShoppingBag,
    moveInZone to Iconz.DirectionsRun,
    moveInZoneGroup to Iconz.DirectionsRun,
    stopInZone to Iconz.StopCircle,
    StoppingInZone to Iconz.StopCircle,
    Motion to Iconz.DirectionsRun,
    DisapearanceInZone to Iconz.Notifications,
    AbandonedObject to Iconz.Notifications,
    PositionChange to Iconz.Notifications,
    CameraBlindDetected to Iconz.Camera,
    faceAppeared to Iconz.Face,
    SceneChangeDetected to Iconz.ViewCarousel,
    NullAudioDetection to Iconz.VolumeMute,
    SignalAudioDetection to Iconz.Notifications,
    NullAudio to Iconz.VolumeMute,
    SignalAudio to Iconz.VolumeDown,
    AxxonNextEventType.Embedded to Iconz.CameraEnhance,
    NoiseAudio to Iconz.VolumeUp,
    plateRecognized to Iconz.DirectionsCar,
    plateUnrecognized to Iconz.CarCrash,
    SmokeDetected to Iconz.SmokingRooms,
    FireDetected to Iconz.LocalFireDepartment,
    ImageDegradation to Iconz.BrokenImage,
    BlurredDegradation to Iconz.BlurOn,
    CompressedDegradation to Iconz.BlurOn,
    listed_face_detected to Iconz.FaceRetouchingNatural,
    listed_lpr_detected to Iconz.DirectionsCar,
    AxxonNextEventType.Face to Iconz.Face,
    QueueDetected to Iconz.People,
    TargetList to Iconz.Checklist,
    PeopleIn to Iconz.Input,
    PeopleOut to Iconz.Output,
    MotionAlarm to Iconz.EmojiPeople,
    VideoAnalytics to Iconz.AreaChart,
    DigitalInput to Iconz.SettingsInputHdmi,
    Relay to Iconz.DeviceHub,
    ObjectIsLoitering to Iconz.EmojiPeople,
    ObjectsInside to Iconz.SupervisedUserCircle,
    motion to Iconz.DirectionsRun,
    PIR to Iconz.Notifications,
    linedetection to Iconz.Timeline,
)

/**
 * Lays out one ruler row of event markers with the loading overlay drawn on top, and reports
 * clicked intervals through onEventClick.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun RulerScope.Events(
    modifier: Modifier = Modifier,
    events: List<EventsClusterisator.Cluster>,
    loading: TimeInterval = TimeInterval.empty(),
    onEventClick: (TimeInterval) -> Unit,
) {
    // The list is recomputed only when the events change or when the key built from the visible
    // window's begin divided by its length and by 1000 changes, not whenever visible changes.
    val list = remember(events, visible.value.let { it.begin / it.length / 1000 }) {
        Timber.d("fei change: tpd=${timePerDp()}, triggerValue=${visible.value.let { it.begin / it.length / 1000 }}")
        // When zoomed in below 15 time units per dp, events are drawn as given; otherwise events
        // closer together than the time covered by Margin.l on screen are merged into clusters.
        if (timePerDp() < 15f)
            events
        else
            EventsClusterisator.cluster(
                events = events,
                minDistance = Margin.l.toPx().let {
                    timePerPixel() * it
                }.also { Timber.d("clusterize ${events.size} events at threshold=$it") }.toLong()
            )
    }

    val haptic = LocalHapticFeedback.current
    // Maximum number of distinct types drawn inside a cluster; any further types are shown only as
    // a plus icon.
    val clusterTypesLimit = 3

    // Fixed-height row; each child positions itself horizontally with an offset from the start
    // edge.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .height(height = Margin.lx),
        contentAlignment = Alignment.CenterStart
    ) {
        // The row height in pixels is used to shift each marker left by half of it.
        val height = maxHeight.toPx()
        // Only items whose duration overlaps the visible window are composed, so off-screen events
        // cost nothing to draw.
        list.filter { it.duration().intersects(visible.value) }.forEach { event ->
            val duration = event.duration()
            // The start is moved left by half the row height and clamped at 0, so a marker never
            // starts left of the row edge; an event at 10 px in a 48 px row starts at 0, not -14.
            val startPx = timeToScreen(duration.begin).let {
                (it - height / 2).coerceAtLeast(0f)
            }
            // Clusters are marked by the literal type "cluster" and carry a map from event type to
            // occurrence count in items.
            if (event.type == "cluster") {
                // Amount by which neighbouring type badges overlap inside the cluster.
                val overlappingSize = Margin.ms
                val elevation = 2.dp
                // Used twice in the cluster's height and minimum width, which leaves room for the
                // border drawn with width elevation.
                val clusterHeight = 1.dp + elevation
                val opacity = 0.75f
                // wide enough for the type icons and counters, minus their overlap
                val width =
                    (timeToScreen(duration.end).toDp().minus(startPx.toDp()))
                        .coerceAtLeast(
                            clusterHeight * 2 +
                                    ((Margin.s + Margin.mx) * event.items.filter { e -> e.value == 1 }.size +
                                            ((Margin.t + Margin.mx) * 2 * event.items.filter { e -> e.value > 1 }.size) -
                                            (overlappingSize * (event.items.size - 1)))
                        )
                // Clicking reports the cluster's whole duration; zIndex is the negated length, so
                // shorter items sit above longer ones and stay clickable where they overlap.
                Container(
                    modifier = Modifier
                        .offset(x = startPx.toDp())
                        .height(height = clusterHeight * 2 + Margin.l)
                        .width(width)
                        .clickable(
                            onClick = remember(haptic, onEventClick, duration) {
                                {
                                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                    onEventClick(duration)
                                }
                            }
                        )
                        .zIndex(-duration.length.toFloat()),
                    containerColor = MaterialTheme.colorScheme.background.copy(alpha = opacity),
                    borderColor = MaterialTheme.colorScheme.primary.copy(alpha = .5f),
                    elevation = elevation,
                ) {
                    // Holds the type badges and, when needed, the overflow plus icon, spaced by
                    // Margin.t.
                    Row(
                        modifier = Modifier.padding(3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(Margin.t)
                    ) {

                        // Shows the most frequent types first: with counts {A=5, B=1, C=3, D=2}
                        // the badges are A, C and D, each shown with its count, and B is left out.
                        OverlappingRow(
                            modifier = Modifier,
                            items = event.items.entries
                                .sortedBy { (_, occurrences) -> -occurrences }
                                .take(clusterTypesLimit),
                            negativeSpacing = overlappingSize,
                        ) { _, (type, occurrences) ->
                            Event(
                                type = type,
                                title = occurrences.takeIf { o -> o > 1 }?.toString() ?: "",
                                elevation = 0.dp
                            )
                        }
                        // Shown only when the cluster holds more types than clusterTypesLimit, so
                        // the user can tell some were hidden.
                        if (event.items.size > clusterTypesLimit)
                            Icon(
                                imageVector = Iconz.Add,
                                contentDescription = null,
                                modifier = Modifier.size(Margin.l),
                                tint = MaterialTheme.colorScheme.onBackground,
                            )
                    }
                }
            } else {
                // Width is the time span on screen clamped between Margin.l and the row's
                // maxWidth, so an instantaneous event still gets a round badge and a long one
                // never exceeds the row.
                Event(
                    modifier = Modifier
                        .offset(x = startPx.toDp())
                        .width(
                            (timeToScreen(duration.end).toDp().minus(startPx.toDp()))
                                .coerceAtLeast(Margin.l)
                                .coerceAtMost(maxWidth)
                        )
                        .height(height = Margin.l)
                        .clickable(
                            onClick = remember(haptic, onEventClick, duration) {
                                {
                                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                    // Unlike a cluster, which reports its full duration, a single
                                    // event reports the interval that centeredAt builds around its
                                    // begin.
                                    onEventClick(duration.centeredAt(duration.begin))
                                }
                            }
                        )
                        .zIndex(-duration.length.toFloat()),
                    type = event.type,
                )
            }
        }
        // Composed after the markers so the loading interval is drawn above them; the default
        // empty interval is passed when nothing is loading.
        Loading(
            interval = loading,
            color = MaterialTheme.colorScheme.secondaryContainer,
        )
    }
}

/**
 * Pill for one event type, coloured from the type and holding its icon and an optional title such
 * as an occurrence count.
 */
@Composable
private fun RulerScope.Event(
    modifier: Modifier = Modifier,
    type: String,
    title: String = "",
    elevation: Dp = Dp.Hairline,
) {
    // Matches the string against enum names exactly and case-sensitively; an unknown name is
    // treated as alert, so it gets alert's colour and icon.
    val eventType = AxxonNextEventType.entries.firstOrNull { it.name == type } ?: alert
    // The fill is a colour derived from the event type, brighter in dark theme (0.7) than in light
    // theme (0.3), at 80% opacity.
    val fillColor = Colorify.rememberColor(
        source = eventType,
        brithness = (if (isSystemInDarkTheme()) .7f else .3f)
    ).copy(alpha = .8f)
    // The border uses the same derived colour at 20% opacity, so it stays a faint outline of the
    // fill.
    val borderColor = Colorify.rememberColor(
        source = eventType,
        brithness = (if (isSystemInDarkTheme()) .7f else .3f)
    ).copy(alpha = .2f)

    // The fixed Margin.l height comes before the caller's modifier in the chain, so it constrains
    // any size the caller adds.
    Container(
        modifier = Modifier
            .height(height = Margin.l)
            .then(other = modifier),
        containerColor = fillColor,
        borderColor = borderColor,
        elevation = elevation,
    ) {
        EventContent(
            type = eventType,
            text = title,
        )
    }
}

/**
 * Row with the type's icon and, when text is not empty, a small one-line label in a box of icon
 * size.
 */
@Composable
private fun EventContent(
    modifier: Modifier = Modifier,
    type: AxxonNextEventType,
    text: String = "",
) {
    Row(
        modifier = Modifier
            .height(Margin.l)
            .widthIn(min = Margin.l)
            .padding(horizontal = Margin.t)
            .then(other = modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Falls back to the Android icon for types missing from eventIcons.
        Icon(
            imageVector = eventIcons[type] ?: Iconz.Android,
            contentDescription = null,
            modifier = Modifier.size(Margin.mx),
            tint = MaterialTheme.colorScheme.onBackground,
        )

        // An empty text draws nothing, which is how single occurrences in a cluster show only
        // their icon.
        if (text.isNotEmpty()) {
            Text(
                text = text,
                modifier = Modifier.size(Margin.mx),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}

/**
 * Pill-shaped box shared by events and clusters; the elevation argument sets the border width,
 * while the shadow is always 1 dp.
 */
@Composable
private fun RulerScope.Container(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    borderColor: Color = MaterialTheme.colorScheme.primary,
    elevation: Dp = Dp.Hairline,
    content: @Composable (BoxScope.() -> Unit) = {},
) {
    // The caller's modifier comes first, so fillMaxHeight fills the height the caller set; clip is
    // false, so content is not cut to the pill's outline.
    Box(
        modifier = Modifier
            .then(modifier)
            .fillMaxHeight()
            .graphicsLayer(
                shadowElevation = 1.dp.toPx(),
                shape = CircleShape,
                clip = false,
                spotShadowColor = Color.Black.copy(alpha = .5f),
            )
            .background(
                color = containerColor,
                shape = CircleShape,
            )
            .border(
                width = elevation,
                color = borderColor,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}
