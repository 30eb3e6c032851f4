/*
 * Writes a playback position into a float state that Compose observes.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.runtime.MutableFloatState

internal suspend fun updateProgressState(
    progressState: MutableFloatState,
    position: Float
) {
    progressState.floatValue = position
}
