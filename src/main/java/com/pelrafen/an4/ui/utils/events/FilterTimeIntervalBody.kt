/*
 * Lays out the time-interval part of an event filter as a top-aligned column of three rows: the
 * current interval with previous and next steps, then its start, then its end. The row contents
 * get the interval and the callbacks as given. Tapping the first row sets the shared dialog flag,
 * which FilterTimeIntervalDialog clears again.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.rounded.FirstPage
import androidx.compose.material.icons.rounded.LastPage
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.FilterInterval

/**
 * The dialog flag is a MutableState shared with FilterTimeIntervalDialog, so writing it recomposes
 * any composable that reads it.
 */
class FilterTimeIntervalBody(
    private val onPrev: () -> Unit,
    private val filterInterval: FilterInterval,
    private val onNext: () -> Unit,
    private val showFilterChooserDialog: MutableState<Boolean>,
    private val onSelect: (FilterInterval) -> Unit,
) {


    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Only this row is clickable. Its content object is built and then invoked at once
            // inside the slot lambda.
            FilterRow(
                vector = Iconz.Timelapse,
                title = R.string.event_filter_time_interval,
                content = {
                    TimelapseRowContent(onPrev = onPrev, filterInterval = filterInterval, onNext = onNext)()
                }, clickable = true, onClick = {
                    showFilterChooserDialog.value = true
                })

            // The start and end rows share one onSelect, so the callback alone cannot tell which
            // row chose the new interval.
            FilterRow(
                vector = Iconz.FirstPage,
                title = R.string.event_filter_time_from,

                content = { FilterTimeIntervalBeginContent(filterInterval = filterInterval, onSelect = onSelect)() })


            FilterRow(
                vector = Iconz.LastPage,
                title = R.string.event_filter_time_to,
                content = { FilterTimeIntervalEndContent(filterInterval = filterInterval, onSelect = onSelect)() })
        }
    }

}
