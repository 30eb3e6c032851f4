/*
 * Shows a card saying the video could not play, with a retry countdown and a progress bar. The
 * remaining time is the timeline's restart delay minus the restart timer's current value.
 */
package com.pelrafen.an4.ui.camera

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.an4.R
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.theme.Margin
import com.squareup.phrase.Phrase

@Composable
fun AnimatedVisibilityScope.RetryOverlay(
    stateTimeline: TimelineState,
    restartTimer: State<Int>,
    context: Context,
) {
    Card(
        modifier = Modifier.padding(Margin.L),
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        shape = MaterialTheme.shapes.medium,
    ) {
        Column(
            modifier = Modifier.padding(Margin.M),
            verticalArrangement = Arrangement.spacedBy(Margin.T),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Remaining time, for example a delay of 10000 and a timer of 2500 give 7500.
            val delta = stateTimeline.restartVideoDelay - restartTimer.value
            // Integer division plus one: 7500 gives 8, and 7000 also gives 8. The value stays at
            // least 1 while delta is not negative.
            val deltaSeconds = (delta / 1000L) + 1
            // Fraction remaining, falling from 1 to 0 as the timer grows (7500 / 10000 = 0.75).
            // The divisor is raised to at least 1 so a zero delay does not divide by zero.
            val progress =
                delta / stateTimeline.restartVideoDelay.toFloat().coerceAtLeast(1f)

            // Keyed on whole seconds, so the text is rebuilt only when the second count changes,
            // not on every timer value. putOptional leaves the pattern as is if it has no
            // "remaining" key.
            val string = remember(deltaSeconds) {
                Phrase.from(context, R.string.next_try_in)
                    .putOptional(
                        "remaining",
                        StringUtils.formatSecondsToHHMMSS(
                            context, deltaSeconds
                        )
                    )
                    .format()
                    .toString()
            }
            Text(
                text = stringResource(R.string.unable_to_play_video),
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = string,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
            LinearProgressIndicator(
                progress = {
                    progress
                },
                color = MaterialTheme.colorScheme.error,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}
