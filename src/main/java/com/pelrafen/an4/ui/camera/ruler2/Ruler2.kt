/*
 * Draws a horizontal time ruler from stacked layers: a gesture surface, recorded-interval bars,
 * snapshot marks, event clusters, grid lines, an export range and a cursor, positioned by the
 * shared rulerConstraints set. One remembered RulerScope object holds the latest visible, archive
 * and export intervals as State, along with density, the zoom level and the measured width, and
 * the child layers are called inside with(rulerScope). A change in measured width stores the new
 * pixel width and re-sends the visible interval through onTimeChanged. A change in the visible
 * interval's length recomputes the zoom level and reports it. Clicking an event cluster animates
 * the visible interval toward that cluster.
 */
package com.pelrafen.an4.ui.camera.ruler2

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelrafen.an4.ui.camera.RulerInteraction
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.util.EventsClusterisator
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun Ruler2(
    modifier: Modifier = Modifier,
    interaction: RulerInteraction,
    visibleInterval: TimeInterval = TimeInterval.empty(),
    archiveInterval: TimeInterval = TimeInterval.empty(),
    exportInterval: TimeInterval = TimeInterval.empty(),
    intervals: List<TimeInterval>,
    loadingIntervals: TimeInterval = TimeInterval.empty(),
    events: List<EventsClusterisator.Cluster>,
    loadingEvents: TimeInterval = TimeInterval.empty(),
    snapshots: List<Long>,
    imagedInterval: TimeInterval = TimeInterval.empty(),
    loadingSnapshots: TimeInterval = TimeInterval.empty(),
) {
    // The level starts at Minute and is replaced only by the calculateVisiblityLevel callback
    // below; children read it through the scope as State, so they recompose when it changes.
    val level = remember { mutableStateOf(ThresholdLevel.Minute) }
    val localDencity = LocalDensity.current.density
    // rememberUpdatedState lets the scope object, which is created once, read the newest parameter
    // values on every access without being rebuilt.
    val visibleIntervalUpdatedState = rememberUpdatedState(visibleInterval)
    val archiveUpdatedState = rememberUpdatedState(archiveInterval)
    val exportUpdatedState = rememberUpdatedState(exportInterval)
    // remember has no keys, so this same object survives every recomposition, and the width effect
    // can write its width field.
    val rulerScope = remember {
        object : RulerScope {
            override val visible: State<TimeInterval> get() = visibleIntervalUpdatedState
            override val archive: State<TimeInterval> get() = archiveUpdatedState
            override val export: State<TimeInterval> get() = exportUpdatedState
            override val dencity: Float get() = localDencity
            override val level: State<ThresholdLevel> = level
            /**
             * This value of 1000f is used until the width effect writes the measured width.
             */
            override var width: Float = 1000f
            /**
             * This converts minDivisionSize to pixels with the scope's own dencity, through the
             * Dp.toPx below.
             */
            override val minVisibleWidth: Float get() = minDivisionSize.dp.toPx()

            /**
             * This divides pixels by dencity; with a dencity of 2.5, 100f becomes 40.dp.
             */
            override fun Float.toDp(): Dp = Dp(this / dencity)

            /**
             * This is the inverse of toDp above; with a dencity of 2.5, 40.dp becomes 100f.
             */
            override fun Dp.toPx(): Float = dencity * value
        }
    }


    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .clipToBounds()
            .then(modifier), content = {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            constraintSet = rulerConstraints
        ) {

        // The effect restarts whenever maxWidth changes. coerceAtLeast(1f) keeps the width
        // positive, so a zero-width layout stores 1f. A copy of the current visible interval is
        // then sent to onTimeChanged.
        LaunchedEffect(key1 = maxWidth, block = {
            rulerScope.width = with(rulerScope) { maxWidth.toPx() }.coerceAtLeast(1f)
            interaction.onTimeChanged(visibleIntervalUpdatedState.value.copy())
            Timber.d("width=${rulerScope.width}")
        })

        // The key is only the visible length, so panning at the same zoom does not restart this
        // effect, while zooming in or out does.
        LaunchedEffect(visibleIntervalUpdatedState.value.length) {
            rulerScope.calculateVisiblityLevel { newLevel ->
                level.value = newLevel
                interaction.onVisibleLevelChanged(level.value)
            }
        }

        with(rulerScope) {
        // The gesture surface fills the whole ruler. Its half-transparent background fades to
        // transparent over the outer 5% at each edge, and the gestures(interaction) modifier is
        // applied last.
        Box(
            modifier = Modifier
                .layoutId("gestures")
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        0f to Color.Transparent,
                        0.05f to MaterialTheme.colorScheme.background.copy(alpha = .5f),
                        0.95f to MaterialTheme.colorScheme.background.copy(alpha = .5f),
                        1f to Color.Transparent,
                    )
                )
                .then(gestures(interaction))
        )

        Intervals(Modifier.layoutId("intervals"), intervals, loadingIntervals)

            // With Arrangement.Bottom and heightIn(Size.m), the snapshot marks, events and lines
            // are stacked downward and pushed to the bottom of a column at least Size.m tall.
            Column(
                modifier = Modifier
                    .padding(top = Margin.s, bottom = Margin.t)
                    .heightIn(Size.m)
                    .layoutId("rows"),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {

        // The snapshot row scales and fades in when the list becomes non-empty, and scales and
        // fades out when it becomes empty.
        AnimatedVisibility(
            visible = snapshots.isNotEmpty(),
            enter = scaleIn() + fadeIn(),
            exit = scaleOut() + fadeOut()
        ) {
            SnapshotMarks(
                Modifier
                    .fillMaxWidth()
                    .height(Margin.m),
                snapshots,
                imagedInterval,
                loadingSnapshots
            )
        }

                AnimatedVisibility(
                    modifier = Modifier
                        .layoutId("events")
                        .height(Margin.lx),
                    visible = events.isNotEmpty(),
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    // This scope belongs to the AnimatedVisibility content, so any cluster
                    // animation still running is cancelled when the events row leaves composition.
                    val coroutineScope = rememberCoroutineScope()
                    // The click lambda is rebuilt only when one of these four keys changes, so
                    // Events receives the same instance across ordinary recompositions.
                    val clusterClick: (TimeInterval) -> Unit =
                        remember(coroutineScope, visibleIntervalUpdatedState, this@with, interaction) {
                            { interval: TimeInterval ->
                                Timber.d("Cluster clicked: $interval")
                                // zoom the ruler onto the clicked cluster with a small margin
                                coroutineScope.launch {
                                    // The start point is read at click time, so the animation
                                    // begins wherever the ruler currently is.
                                    val current = visible.value
                                    val dest = interval.scaled(1.1f).coercedLength(10_000L)
                                    // Each intermediate interval, together with its flag, is
                                    // forwarded to onTimeChanged as the animation runs.
                                    animateIntervals(current, dest) { newInterval, flag ->
                                        interaction.onTimeChanged(newInterval, flag)
                                    }
                                }
                            }
                        }
                    Events(Modifier, events, loadingEvents, clusterClick)
                }

            // Lines comes last in the bottom-arranged column, so it sits below the event and
            // snapshot rows.
            Lines(Modifier.layoutId("lines"))
        }

            // IntervalExport and Cursor are composed after the other children, so they draw on top
            // of them.
            IntervalExport(Modifier.layoutId("export"), interaction)

            Cursor(Modifier.layoutId("cursor"))
        }
        }
    })
}
