/*
 * Renders the duration filter row of a VMDA search in the same way as the count row, except that
 * the value is in seconds and is shown as hours, minutes and seconds. The context read during
 * composition is captured by the formatter lambda. The model setter and the reset are file-level
 * extensions passed as function references.
 */
package com.pelrafen.an4.ui.search.vmda

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.events.FilterCount
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.StringUtils

class VmdaFilterDurationRow(
    private val requestState: VmdaSearchRequestBody,
    private val model: VmdaModel
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Read here because LocalContext can only be read inside a composable, and the formatter
        // lambda is not one.
        val context = LocalContext.current

        with(model) {
            FilterCount(
                image = Iconz.Timer,
                titleId = R.string.vmda_duration,
                currentValue = requestState.conditions?.durationSec
                    ?: 1,
                formatter = { count -> requestState.formatDuration(context, count) },
                onChange = model::onDurationChanged,
                withResetButton = true,
                onReset = model::clearDuration
            )
        }
    }

}

private fun VmdaModel.clearDuration() {
    duration = null
}

private fun VmdaModel.onDurationChanged(duration: Int) {
    this.duration = duration
}

// Formats the passed duration, given in seconds.
private fun VmdaSearchRequestBody.formatDuration(
    context: Context,
    duration: Int
): String =
    StringUtils.formatSecondsToHHMMSS(
        context,
        duration.toLong()
    )
