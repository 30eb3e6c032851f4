/*
 * Writes the current brightness interval to the debug log through Timber.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.search.vmda.Interval
import timber.log.Timber

fun logBrightnessChange(brt: MutableState<Interval>) {
    Timber.d("feix changed brt=${brt.value}")
}
