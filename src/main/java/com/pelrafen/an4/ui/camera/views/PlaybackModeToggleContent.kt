/*
 * Renders a two-icon switch between live and archive playback, reading the mode and availability
 * flags from the timeline state and passing each toggle to the interaction.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material.icons.rounded.Voicemail
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.pelrafen.an4.ui.camera.TimelineInteraction
import com.pelrafen.an4.ui.camera.TimelineState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.TwoStateIconSwitcher

internal class PlaybackModeToggleContent(
    private val state: TimelineState,
    private val interaction: TimelineInteraction,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(state: AnimatedVisibilityScope) {
        TwoStateIconSwitcher(
            checked = this@PlaybackModeToggleContent.state.isArchive,
            onCheckedChange = remember(interaction) {
                { value: Boolean -> interaction.switchPlaybackModeTo(value) }
            },
            uncheckedIcon = Iconz.Voicemail,
            checkedIcon = Iconz.Videocam,
            enabled = (this@PlaybackModeToggleContent.state.isArchive
                    && this@PlaybackModeToggleContent.state.accessLive
                    && this@PlaybackModeToggleContent.state.hasLive)
                    || (!this@PlaybackModeToggleContent.state.isArchive
                    && this@PlaybackModeToggleContent.state.accessArchive
                    && this@PlaybackModeToggleContent.state.hasArchive)
        )
    }
}
