/*
 * Writes the current hue interval to the debug log through Timber.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.search.vmda.Interval
import timber.log.Timber

fun logHueChange(hue: MutableState<Interval>) {
    Timber.d("feix changed hue=${hue.value}")
}
