/*
 * Shows the end time of the current filter interval through TimeIndicators. When a time is
 * committed, it builds a new user-defined interval that keeps the old begin and hands it to
 * onSelect, which decides what is stored.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.model.archive.TimeInterval

internal class FilterTimeIntervalEndContent(
    private val filterInterval: FilterInterval,
    private val onSelect: (FilterInterval) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Remembered for each filterInterval and onSelect pair, so TimeIndicators gets the same
        // callback between recompositions.
        val onEnd = remember(filterInterval, onSelect) {
            { timeMillis: Long -> updateEnd(filterInterval, onSelect, timeMillis) }
        }
        TimeIndicators(
            millis = filterInterval.timeInterval().end,
            onCommit = onEnd
        )
    }

    private fun updateEnd(
        filterInterval: FilterInterval,
        onSelect: (FilterInterval) -> Unit,
        timeMillis: Long,
    ) {
        // For example, an interval 1000..5000 with a commit of 7000 gives USERDEFINED(1000..7000),
        // even when the old interval was not user-defined.
        onSelect(
            FilterInterval.USERDEFINED(
                TimeInterval(
                    filterInterval.timeInterval().begin,
                    timeMillis
                )
            )
        )
    }
}
