/*
 * Draws a centered status badge for a video download, choosing the visual from
 * state.videoDownloading. Idle shows a play icon, Progress shows a ring, Success shows a done icon
 * and Error shows an error icon. Any other state leaves the box empty. Content reads the state on
 * each composition.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.DownloadDone
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Font

import kotlin.math.roundToInt

class VideoDownloadingProgressLambda(private val state: EventItemState) {

    /**
     * This property casts without checking, so reading it while videoDownloading is not
     * Loading.Progress throws ClassCastException. The code reads it only inside the Progress
     * branch below.
     */
    private val progress
        get() = with(state.videoDownloading as Loading.Progress) {
            progress
        }

    @Composable
    fun ColumnScope.Content() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            when (state.videoDownloading) {
                is Loading.Idle -> {
                    Icon(imageVector = Iconz.PlayArrow, contentDescription = null)
                }

                is Loading.Progress -> {
                    // A negative value marks unknown completion and gets an indeterminate ring
                    // with a cancel icon. Otherwise the value is a fraction: for example, 0.426
                    // fills the ring to that share and is labelled 43, since 42.6 rounds to 43.
                    if (progress >= 0f) {
                        Box(contentAlignment = Alignment.Center) {
                            // The lambda form lets the indicator read progress when it draws, not
                            // when it composes.
                            CircularProgressIndicator(progress = { progress })
                            Text(
                                text = (progress * 100F).roundToInt().toString(),
                                fontSize = Font.s,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    } else {
                        Box(contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                            Icon(imageVector = Iconz.Cancel, contentDescription = null)
                        }
                    }
                }

                is Loading.Success -> {
                    Icon(imageVector = Iconz.DownloadDone, contentDescription = null)
                }

                is Loading.Error -> {
                    Icon(imageVector = Iconz.Error, contentDescription = null)
                }

                else -> {

                }
            }
        }
    }
}
