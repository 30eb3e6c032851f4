package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.pelrafen.an4.ui.camera.TimelineInteraction
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.camera.ruler2.minVisibleIntervalLengthMs
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import org.apache.commons.lang3.time.FastDateFormat
import java.text.DateFormat

/**
 * Size of the round timeline buttons other than play.
 */
internal val btn_size = Size.ms

/**
 * Formats of the time and the date shown under the ruler, in the default locale.
 */
internal val tformat: FastDateFormat = FastDateFormat.getTimeInstance(DateFormat.MEDIUM)
internal val dformat: FastDateFormat = FastDateFormat.getDateInstance(DateFormat.MEDIUM)

/**
 * The timeline bar under a camera: play controls, live/archive switch, speed, zoom, export and
 * the ruler. While events are shown beside it the bar is compact, without the archive controls.
 */
@Composable
fun TimelineView(
    modifier: Modifier = Modifier,
    timelineState: TimelineState,
    isVisibleEvents: Boolean,
    interaction: TimelineInteraction,
) {
    // The archive controls need an archive the user may see, with a known depth.
    val hasArchive = timelineState.hasArchive &&
            timelineState.accessArchive &&
            timelineState.archiveInterval.isNotEmpty()
    val isExport = timelineState.exportInterval.isNotEmpty()

    // Zooming stops at the same limits zoomTimeline holds the visible length to.
    val canZoomIn = remember { mutableStateOf(true) }
    val canZoomOut = remember { mutableStateOf(true) }
    SideEffect {
        canZoomIn.value = timelineState.visibleInterval.length > minVisibleIntervalLengthMs
        canZoomOut.value =
            timelineState.visibleInterval.length < timelineState.archiveInterval.length * 2
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.5f))
            .then(modifier)
    ) {
        TimelineViewBoxContent(
            state = timelineState,
            compact = isVisibleEvents,
            hasArchive = hasArchive,
            isExport = isExport,
            interaction = interaction,
            canZoomIn = canZoomIn,
            canZoomOut = canZoomOut,
        )(this)
    }
}

/**
 * Phone layout: the ruler on top, then the time with speed and zoom beside it, then the play row
 * with stepping and interval jumps, and at the bottom the switch, sound and export buttons.
 * Buttons that never show together (stepping and export edges, switch and export start) share a
 * place.
 */
internal fun constraintSetNarrow(state: TimelineState, compact: Boolean): ConstraintSet = ConstraintSet {
    val ruler = createRefFor("ruler")
    val archiveStatus = createRefFor("archive_status")
    val times = createRefFor("times")
    val speed = createRefFor("speed")
    val zoom = createRefFor("zoom")
    val play = createRefFor("btn_play")
    val stepB = createRefFor("btn_step_b")
    val stepF = createRefFor("btn_step_f")
    val intervalP = createRefFor("btn_interval_p")
    val intervalF = createRefFor("btn_interval_f")
    val exportFrom = createRefFor("btn_export_from")
    val exportTo = createRefFor("btn_export_to")
    val switcher = createRefFor("switcher")
    val exportStart = createRefFor("export_start")
    val sound = createRefFor("sound_buttons")
    val exportVideo = createRefFor("btn_export_video")
    val exportImage = createRefFor("btn_export_image")

    constrain(ruler) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        width = Dimension.fillToConstraints
    }
    constrain(archiveStatus) {
        top.linkTo(parent.top, margin = Margin.s)
        centerHorizontallyTo(parent)
    }
    val belowRuler = createBottomBarrier(ruler, archiveStatus)
    constrain(times) {
        top.linkTo(belowRuler, margin = Margin.s)
        centerHorizontallyTo(parent)
    }
    constrain(speed) {
        centerVerticallyTo(times)
        start.linkTo(parent.start, margin = Margin.m)
    }
    constrain(zoom) {
        centerVerticallyTo(times)
        end.linkTo(parent.end, margin = Margin.m)
    }
    constrain(play) {
        top.linkTo(times.bottom, margin = Margin.s)
        centerHorizontallyTo(parent)
    }
    listOf(stepB, exportFrom).forEach {
        constrain(it) {
            centerVerticallyTo(play)
            end.linkTo(play.start, margin = Margin.l)
        }
    }
    listOf(stepF, exportTo).forEach {
        constrain(it) {
            centerVerticallyTo(play)
            start.linkTo(play.end, margin = Margin.l)
        }
    }
    constrain(intervalP) {
        centerVerticallyTo(play)
        end.linkTo(stepB.start, margin = Margin.l)
    }
    constrain(intervalF) {
        centerVerticallyTo(play)
        start.linkTo(stepF.end, margin = Margin.l)
    }
    constrain(switcher) {
        top.linkTo(play.bottom, margin = if (compact) Margin.t else Margin.s)
        bottom.linkTo(parent.bottom, margin = Margin.s)
        start.linkTo(parent.start, margin = Margin.m)
    }
    constrain(exportStart) {
        centerVerticallyTo(switcher)
        centerHorizontallyTo(parent)
    }
    constrain(sound) {
        centerVerticallyTo(switcher)
        start.linkTo(switcher.end, margin = Margin.m)
    }
    constrain(exportImage) {
        centerVerticallyTo(switcher)
        end.linkTo(parent.end, margin = Margin.m)
    }
    constrain(exportVideo) {
        centerVerticallyTo(switcher)
        end.linkTo(exportImage.start, margin = Margin.m)
    }
}

/**
 * Tablet and landscape layout: the ruler on top and every control in one row under it, the play
 * row in the middle, the switch, sound and time at the start, speed, zoom and export at the end.
 */
internal fun constraintSetWide(state: TimelineState, compact: Boolean): ConstraintSet = ConstraintSet {
    val ruler = createRefFor("ruler")
    val archiveStatus = createRefFor("archive_status")
    val times = createRefFor("times")
    val speed = createRefFor("speed")
    val zoom = createRefFor("zoom")
    val play = createRefFor("btn_play")
    val stepB = createRefFor("btn_step_b")
    val stepF = createRefFor("btn_step_f")
    val intervalP = createRefFor("btn_interval_p")
    val intervalF = createRefFor("btn_interval_f")
    val exportFrom = createRefFor("btn_export_from")
    val exportTo = createRefFor("btn_export_to")
    val switcher = createRefFor("switcher")
    val exportStart = createRefFor("export_start")
    val sound = createRefFor("sound_buttons")
    val exportVideo = createRefFor("btn_export_video")
    val exportImage = createRefFor("btn_export_image")

    constrain(ruler) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        width = Dimension.fillToConstraints
    }
    constrain(archiveStatus) {
        top.linkTo(parent.top, margin = Margin.s)
        centerHorizontallyTo(parent)
    }
    val belowRuler = createBottomBarrier(ruler, archiveStatus)
    constrain(play) {
        top.linkTo(belowRuler, margin = if (compact) Margin.t else Margin.s)
        bottom.linkTo(parent.bottom, margin = Margin.s)
        centerHorizontallyTo(parent)
    }
    listOf(stepB, exportFrom).forEach {
        constrain(it) {
            centerVerticallyTo(play)
            end.linkTo(play.start, margin = Margin.l)
        }
    }
    listOf(stepF, exportTo).forEach {
        constrain(it) {
            centerVerticallyTo(play)
            start.linkTo(play.end, margin = Margin.l)
        }
    }
    constrain(intervalP) {
        centerVerticallyTo(play)
        end.linkTo(stepB.start, margin = Margin.l)
    }
    constrain(intervalF) {
        centerVerticallyTo(play)
        start.linkTo(stepF.end, margin = Margin.l)
    }
    listOf(switcher, exportStart).forEach {
        constrain(it) {
            centerVerticallyTo(play)
            start.linkTo(parent.start, margin = Margin.m)
        }
    }
    constrain(sound) {
        centerVerticallyTo(play)
        start.linkTo(switcher.end, margin = Margin.m)
    }
    constrain(times) {
        centerVerticallyTo(play)
        start.linkTo(sound.end, margin = Margin.m)
    }
    constrain(zoom) {
        centerVerticallyTo(play)
        end.linkTo(parent.end, margin = Margin.m)
    }
    constrain(exportImage) {
        centerVerticallyTo(play)
        end.linkTo(zoom.start, margin = Margin.m)
    }
    constrain(exportVideo) {
        centerVerticallyTo(play)
        end.linkTo(exportImage.start, margin = Margin.m)
    }
    constrain(speed) {
        centerVerticallyTo(play)
        end.linkTo(exportVideo.start, margin = Margin.m)
    }
}
