/*
 * Builds the camera timeline bar as a callable composable object: invoke reads flags from
 * TimelineState and from the constructor, decides which controls appear, and sends each click to
 * one TimelineInteraction method. Most controls are gated by some mix of isArchive, compact,
 * isExport and hasArchive, so archive navigation, export-interval controls and media toggles show
 * in different modes. Each child is tagged with a layoutId string, which a parent Layout reads
 * from its measurables to place that child. Click lambdas are remembered against the objects they
 * use, so each keeps one instance across recompositions. Zoom requests run in a coroutine tied to
 * this composition.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.FastForward
import androidx.compose.material.icons.rounded.FastRewind
import androidx.compose.material.icons.rounded.FirstPage
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.LastPage
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PhotoCamera
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material.icons.rounded.Subtitles
import androidx.compose.material.icons.rounded.SubtitlesOff
import androidx.compose.material.icons.rounded.VolumeMute
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId

import com.pelrafen.an4.ui.camera.CameraFeatureState
import com.pelrafen.an4.ui.camera.TimelineInteraction
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.camera.ruler2.Ruler2
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.ButtonsRegulator
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import java.util.Date

import kotlinx.coroutines.launch

/**
 * A composable class connecting element contents with logic, regulated by flags.
 * @param state Timeline state object
 * @param compact true is the compact state is set
 * @param hasArchive true if any archive is available
 * @param isExport true if export mode is set
 * @param interaction Link to UI interaction handler
 * @param canZoomIn state telling whether the timeline can be zoomed in
 * @param canZoomOut state telling whether the timeline can be zoomed out
 */
class TimelineBarContent(
    private val state: TimelineState,
    private val compact: Boolean,
    private val hasArchive: Boolean,
    private val isExport: Boolean,
    private val interaction: TimelineInteraction,
    private val canZoomIn: MutableState<Boolean>,
    private val canZoomOut: MutableState<Boolean>
) : @Composable () -> Unit {

    /**
     * Contains content of timeline for different states
     */
    @Composable
    override fun invoke() {

        // Archive navigation needs archive mode and a non-compact bar. For example, isArchive=true
        // with compact=true gives false, which hides the step, interval, speed, zoom and export
        // buttons and the ruler.
        val canArchive = state.isArchive && !compact
        val primary = MaterialTheme.colorScheme.primary
        val onPrimary = MaterialTheme.colorScheme.onPrimary

        // The lambda reads state.isPlaying when clicked, not when composed, so it toggles from the
        // current playback flag. Keying remember on state and interaction keeps one instance until
        // either object is replaced.
        val playOnClick = remember(state, interaction) {
            {
                if (state.isPlaying)
                    interaction.stopPlayback()
                else
                    interaction.startPlayback()
            }
        }
        Box(
            modifier = Modifier.size(Size.m).layoutId("btn_play"),
            contentAlignment = Alignment.TopStart
        ) {
            // Live mode always shows this button, while archive mode shows it only once hasArchive
            // is true. ProgressViewContent(state) builds a content object that is invoked at once
            // as the button's inner content.
            RoundButton(
                modifier = Modifier.fillMaxSize(),
                imageVector = if (state.isPlaying) Iconz.Pause else Iconz.PlayArrow,
                backColor = primary,
                tintColor = onPrimary,
                visibility = !state.isArchive || hasArchive,
                onClick = playOnClick
            ) { ProgressViewContent(state)() }
        }

        // Visible only while hasArchive is false. Every archive control below also requires
        // hasArchive, so this status holds the bar's place until the archive becomes available.
        AnimatedVisibility(
            modifier = Modifier.layoutId("archive_status"),
            visible = !hasArchive
        ) { ArchiveLoadingContent(state = state)(this) }

        // Both step buttons are hidden in export mode. The interval jumps below stay visible then,
        // so the user can still move between intervals while setting export bounds.
        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_step_f"),
            imageVector = Iconz.Forward10,
            visibility = canArchive && !isExport && hasArchive,
            onClick = remember(interaction) { { interaction.stepForward() } }
        )

        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_step_b"),
            imageVector = Iconz.Replay10,
            visibility = canArchive && !isExport && hasArchive,
            onClick = remember(interaction) { { interaction.stepBackward() } }
        )

        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_interval_p"),
            imageVector = Iconz.SkipPrevious,
            visibility = canArchive && hasArchive,
            onClick = remember(interaction) { { interaction.intervalPrev() } }
        )

        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_interval_f"),
            imageVector = Iconz.SkipNext,
            visibility = canArchive && hasArchive,
            onClick = remember(interaction) { { interaction.intervalNext() } }
        )

        // Export bounds ignore canArchive and so appear even in a compact bar. For example,
        // isExport=true, isArchive=true, compact=true and hasArchive=true still shows both.
        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_export_to"),
            imageVector = Iconz.LastPage, tintColor = primary,
            visibility = isExport && state.isArchive && hasArchive,
            onClick = remember(interaction) { { interaction.setExportIntervalEnd() } }
        )

        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_export_from"),
            imageVector = Iconz.FirstPage, tintColor = primary,
            visibility = isExport && state.isArchive && hasArchive,
            onClick = remember(interaction) { { interaction.setExportIntervalStart() } }
        )

        // Speaker and subtitle toggles share one layoutId, so the layout places them as a single
        // spaced row.
        Row(
            modifier = Modifier.layoutId("sound_buttons"),
            horizontalArrangement = Arrangement.spacedBy(Margin.m),
            verticalAlignment = Alignment.Top,
        ) {

            // Any state other than ENABLED gets the mute icon. HIDDEN is filtered out by the
            // visibility flag below instead.
            val speakerIcon = when (state.speaker) {
                CameraFeatureState.ENABLED -> Iconz.VolumeUp
                else -> Iconz.VolumeMute
            }
            // Hidden in export mode or when the feature state is HIDDEN.
            RoundButton(
                modifier = Modifier.size(btn_size),
                imageVector = speakerIcon,
                visibility = !isExport && state.speaker != CameraFeatureState.HIDDEN,
                onClick = remember(interaction) { { interaction.toggleSpeaker() } }
            )

            val subtitlesIcon = when (state.subtitles) {
                // The mapping is inverted compared with the speaker: while subtitles are ENABLED
                // the off glyph is shown.
                CameraFeatureState.ENABLED -> Iconz.SubtitlesOff
                else -> Iconz.Subtitles
            }
            RoundButton(
                modifier = Modifier.size(btn_size),
                imageVector = subtitlesIcon,
                visibility = !isExport && state.subtitles != CameraFeatureState.HIDDEN,
                onClick = remember(interaction) { { interaction.toggleSubtitles() } }
            )
        }

        // The speed regulator needs at least one of fast-forward or rewind capability. The Int
        // that ButtonsRegulator hands to onIconClick goes unchanged to onSpeedChange.
        AnimatedVisibility(
            modifier = Modifier.layoutId("speed"),
            visible = canArchive && !isExport && (state.canArchiveFast || state.canArchiveRewind) && hasArchive
        ) {
            ButtonsRegulator(
                leadingIcon = Iconz.FastRewind,
                trailingIcon = Iconz.FastForward,
                onIconClick = remember(interaction) { { speed: Int -> interaction.onSpeedChange(speed) } },
            ) { SpeedLabelContent(state = state)(this) }
        }

        // This scope belongs to this composition, so a zoom still running is cancelled when the
        // bar leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Positive steps zoom in, negative ones zoom out
        val onClick: (Int) -> Unit = remember(coroutineScope, state, interaction) {
            { coefficient: Int ->
                val f = when {
                    coefficient > 0 -> 0.25f
                    coefficient < 0 -> 4f
                    else -> 1f
                }
                // The launch happens outside composition because zoomTimeline is called from a
                // coroutine.
                coroutineScope.launch { zoomTimeline(state, f, interaction) }
            }
        }
        AnimatedVisibility(
            modifier = Modifier.layoutId("zoom"),
            visible = canArchive && hasArchive
        ) {
            // The trailing Add button is offered only while canZoomIn holds, and the leading
            // Remove button only while canZoomOut holds. Reading .value here subscribes this
            // composition to both states, so the buttons update when the flags change.
            ButtonsRegulator(
                leadingIcon = Iconz.Remove,
                trailingIcon = Iconz.Add,
                onIconClick = onClick,
                withRightIcon = canZoomIn.value,
                withLeftIcon = canZoomOut.value
            ) { ComposableSingletonsTimelineView.searchIcon(this) }
        }

        // Both export triggers disappear once export mode is on, and each one also needs its own
        // capability flag from state.
        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_export_video"),
            imageVector = Iconz.Download,
            visibility = canArchive && !isExport && state.canExportVideo && hasArchive,
            onClick = remember(interaction) { { interaction.exportVideo(true) } }
        )

        RoundButton(
            modifier = Modifier
                .size(btn_size)
                .layoutId("btn_export_image"),
            imageVector = Iconz.PhotoCamera,
            visibility = canArchive && !isExport && state.canExportImage && hasArchive,
            onClick = remember(interaction) { { interaction.startExport() } }
        )

        // Both strings come from the same state.time and differ only in the formatter used.
        Times(
            modifier = Modifier.layoutId("times"),
            start = tformat.format(Date(state.time)),
            end = dformat.format(Date(state.time)),
            visibility = state.isArchive && hasArchive,
            onClick = remember(interaction) { { interaction.onTimePickerClick() } }
        )

        // The switcher and export_start elements are mutually exclusive on isExport, so a mode
        // change cross-fades one into the other.
        AnimatedVisibility(
            modifier = Modifier.layoutId("switcher"),
            visible = !isExport,
            enter = fadeIn(), exit = fadeOut()
        ) { PlaybackModeToggleContent(state = state, interaction = interaction)(this) }

        AnimatedVisibility(
            modifier = Modifier.layoutId("export_start"),
            visible = isExport,
            enter = fadeIn(), exit = fadeOut()
        ) { ExportContent(state = state, interaction = interaction)(this) }

        // Unlike the buttons, which take a visibility flag, the ruler is removed from composition
        // entirely. Any state remembered inside Ruler2 is therefore discarded whenever this
        // condition turns false.
        if (canArchive && hasArchive)
            Ruler2(
                modifier = Modifier.layoutId("ruler"),
                interaction = interaction,
                visibleInterval = state.visibleInterval,
                archiveInterval = state.archiveInterval,
                exportInterval = state.exportInterval,
                intervals = state.intervals,
                loadingIntervals = state.loadingIntervals,
                events = state.events,
                loadingEvents = state.loadingEvents,
                snapshots = state.snapshots,
                imagedInterval = state.imagedInterval,
                loadingSnapshots = state.loadingSnapshots
            )
    }
}
