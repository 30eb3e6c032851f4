/*
 * Builds a design-time preview of Ruler2 from synthetic data: an eight-Minute visible window, a
 * month-long archive, and loading, export and snapshot intervals derived from that window. It also
 * creates recorded intervals, per-second snapshot marks and a generated series of event clusters.
 * The same ruler content is drawn twice, once in the dark theme and once in the light theme, and
 * both copies read and write one shared timeInterval state. Two buttons launch animated zoom-out
 * and zoom-in steps on that state, so both rulers follow. The text labels above the rulers show
 * the current time, the visible interval and the archive interval.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.rounded.ZoomIn
import androidx.compose.material.icons.rounded.ZoomOut
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.pelrafen.an4.ui.camera.RulerInteraction
import com.pelrafen.an4.ui.utils.theme.AxxonTheme
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.util.EventsClusterisator
import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.events.AxxonNextEventType
import com.pelrafen.utils.ui.theme.Margin
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * An icon with no content description, so accessibility services treat it as decorative; it is
 * tinted with the theme's onSurface colour.
 */
internal val zoomOutIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconz.ZoomOut,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

internal val zoomInIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconz.ZoomIn,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

@Preview
@Composable
private fun PreviewRuler2() {
    // Remembered so that every derived interval is anchored to one fixed instant across
    // recompositions.
    val now = remember { now() }
    // The window ends one ThresholdLevel.Hour before now and is eight ThresholdLevel.Minute long.
    // The level values are in seconds, so they are multiplied by 1000 to give milliseconds.
    val timeInterval = remember {
        mutableStateOf(
            TimeInterval.create(
                now - ThresholdLevel.Hour.seconds * 1000 - ThresholdLevel.Minute.seconds * 1000 * 8,
                now - ThresholdLevel.Hour.seconds * 1000,
            )
        )
    }
    // Scaled by 0.5 around the centre of the initial window.
    val loading = remember {
        mutableStateOf(
            timeInterval.value.scaled(0.5f, timeInterval.value.center)
        )
    }
    // Scaled by 0.25 around the centre, then shifted back by a quarter of the window length.
    val exportInterval =
        remember {
            mutableStateOf(
                timeInterval.value.scaled(0.25f, timeInterval.value.center)
                    .moved(-timeInterval.value.length / 4)
            )
        }
    // Not remembered, so it follows timeInterval on each recomposition. The remember blocks below
    // capture it only once, so their data stays tied to the first centre.
    val current = timeInterval.value.center
    val archive = remember {
        mutableStateOf(TimeInterval.create(now - ThresholdLevel.Month.seconds * 1000, now))
    }
    // Mirrors exportInterval, but is shifted forward by a quarter of the window instead of back.
    val snapshot = remember {
        mutableStateOf(
            timeInterval.value.scaled(0.25f, timeInterval.value.center)
                .moved(timeInterval.value.length / 4)
        )
    }
    // Seven intervals given as millisecond offsets from current. They are not sorted: the -20_000
    // interval comes before the -30_000 one.
    val intervals = remember {
        listOf(
            TimeInterval.create(
                current - 50_000 - 2000,
                current - 50_000,
            ),
            TimeInterval.create(
                current - 20_000 - 200,
                current - 20_000,
            ),
            TimeInterval.create(
                current - 30_000 - 2000,
                current - 30_000,
            ),
            TimeInterval.create(
                current - 2000,
                current,
            ),
            TimeInterval.create(
                current + 10_000 - 2000,
                current + 10_000,
            ),
            TimeInterval.create(
                current + 20_000 - 3000,
                current + 20_000,
            ),
            TimeInterval.create(
                current + 40_000 - 10_000,
                current + 40_000,
            ),
        )
    }
    // Gives 201 marks spaced one second apart, in descending order. The value it = -100 gives
    // current + 100_000 and it = 100 gives current - 100_000.
    val snapshotMarks = remember {
        (-100..100).map {
            current - it * 1000
        }
    }
    val events = remember {
        val result = mutableListOf<EventsClusterisator.Cluster>()
        var duration = (timeInterval.value.length / 8)

        // Each next cluster follows the previous one with a gap shrinking by 1.2 times
        while (result.size < 100 || duration > 500) {
            // The first cluster is placed one gap after the window start; each later one is placed
            // one gap after the previous cluster's time.
            val time = duration + (result.lastOrNull()?.time()
                ?: timeInterval.value.begin)
            // Event types cycle through the enum entries by index.
            val type = AxxonNextEventType.entries[result.size % AxxonNextEventType.entries.size].name
            result.add(object : EventsClusterisator.Cluster() {
                override var serverId: Long = -1

                override val type: String
                    get() = type
                override val items: Map<String, Int> = mapOf(type to 1)

                override fun id(): String {
                    return now().toString()
                }

                // Initialised when the object is built, so each cluster keeps half of the gap that
                // was current at that moment, even though duration changes later.
                private val span = duration / 2

                override fun duration(): TimeInterval {
                    return TimeInterval(time, time + span)
                }

                override fun time(): Long {
                    return time
                }

                override fun bounds(): List<Bounds> {
                    return emptyList()
                }
            })
            // Each gap is the previous one divided by 1.2, rounded to a whole millisecond.
            duration = (duration / 1.2).roundToLong()
        }

        result
    }
    // One lambda is reused for both theme variants, so the two rulers share every state object.
    val content = @Composable {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .padding(Margin.m),
            contentAlignment = Alignment.TopStart
        ) {
            Ruler2(
                modifier = Modifier,
                interaction = object : RulerInteraction {
                    // Writing the interval back here means panning either ruler moves both of
                    // them, and also moves the text labels.
                    override fun onTimeChanged(interval: TimeInterval, isSync: Boolean) {
                        timeInterval.value = interval
                    }

                    // Zoom availability is ignored in the preview.
                    override fun onCanZoom(zoomIn: Boolean, zoomOut: Boolean) {
                    }

                    override fun onVisibleLevelChanged(level: ThresholdLevel) {
                        Timber.i("onVisibleLevelChanged ${level.name}")
                    }

                    override fun onExportIntervalChanged(interval: TimeInterval) {
                        Timber.v("onExportIntervalChanged $interval")
                        // Stores the new export range so that both rulers show it after
                        // recomposition.
                        exportInterval.value = interval
                    }

                },
                visibleInterval = timeInterval.value,
                archiveInterval = archive.value,
                loadingIntervals = loading.value,
                intervals = intervals,
                events = events,
                snapshots = snapshotMarks,
                imagedInterval = snapshot.value,
            )
        }
    }
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(Margin.s),
    ) {
        Text(
            "time ${AxxonNextDateTime(current)}",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 12.sp,
            maxLines = 1,
        )
        Text(
            "visible ${timeInterval.value}",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 12.sp,
            maxLines = 1,
        )
        Text(
            "archive ${archive.value}",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 12.sp,
            maxLines = 1,
        )

        // The rulers are wrapped in fixed themes with dynamic colour turned off, so the preview
        // does not depend on device colours.
        AxxonTheme(darkTheme = true, dynamicColor = false) {
            content()
        }
        AxxonTheme(darkTheme = false, dynamicColor = false) {
            content()
        }

        // This scope is tied to the composition, so a running zoom animation is cancelled when the
        // preview leaves.
        val coroutine = rememberCoroutineScope()
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Keyed on the scope, so the click lambda is created once for as long as the scope
            // stays the same.
            val onZoomOutClicked = remember(coroutine) {
                { zoomOut(coroutine, timeInterval) }
            }
            // The zoom-out button comes first; both buttons show the same Search icon.
            IconButton(
                onClick = onZoomOutClicked,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = null
                    )
                }
            )
            val onZoomInClicked = remember(coroutine) {
                { zoomIn(coroutine, timeInterval) }
            }
            IconButton(
                onClick = onZoomInClicked,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = null
                    )
                }
            )
        }
    }
}

/**
 * The target is twice the current length, read when the coroutine starts. animateIntervals sends
 * each intermediate interval to onChange, which writes it into the shared state; isMoved is not
 * used.
 */
private fun zoomOut(coroutine: CoroutineScope, timeInterval: MutableState<TimeInterval>) {
    coroutine.launch {
        val scaledBack =
            timeInterval.value.scaled(2f)
        animateIntervals(
            src = timeInterval.value,
            dst = scaledBack,
            onChange = { interval, isMoved ->
                timeInterval.value = interval
            }
        )
    }
}

/**
 * Works like zoomOut but halves the length, so one click of each returns the window to its
 * original length.
 */
private fun zoomIn(coroutine: CoroutineScope, timeInterval: MutableState<TimeInterval>) {
    coroutine.launch {
        val scaledBack =
            timeInterval.value.scaled(0.5f)
        animateIntervals(
            src = timeInterval.value,
            dst = scaledBack,
            onChange = { interval, isMoved ->
                timeInterval.value = interval
            }
        )
    }
}
