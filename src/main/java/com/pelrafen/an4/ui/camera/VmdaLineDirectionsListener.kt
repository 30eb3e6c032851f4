/*
 * Callback passed to the draggable line that records its two direction flags as one pair in shared
 * state.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState

/** Stores the VMDA line directions into [vmdaLineDirections]. */
internal class VmdaLineDirectionsListener(
    private val vmdaLineDirections: MutableState<Pair<Boolean, Boolean>>,
) : (Boolean, Boolean) -> Unit {
    override fun invoke(first: Boolean, second: Boolean) {
        vmdaLineDirections.value = first to second
    }
}
