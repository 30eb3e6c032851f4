/*
 * Shows the export interval length as a UTC duration and starts the export on click.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.pelrafen.an4.ui.camera.TimelineInteraction
import com.pelrafen.an4.ui.camera.TimelineState

import java.util.TimeZone

import org.apache.commons.lang3.time.FastDateFormat

internal class ExportContent(
    private val state: TimelineState,
    private val interaction: TimelineInteraction,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(state: AnimatedVisibilityScope) {
        Export(
            value = FastDateFormat
                .getInstance(
                    if (this@ExportContent.state.exportInterval.length < 3600_000)
                        "mm:ss"
                    else
                        "HH:mm:ss",
                    TimeZone.getTimeZone("UTC")
                ).format(this@ExportContent.state.exportInterval.length),
            onClick = remember(interaction) { { interaction.startExport() } }
        )
    }
}
