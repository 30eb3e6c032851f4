package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/** Stores a VMDA from-to transition rect pair into [vmdaTransition]. */
internal class VmdaTransitionListener(
    private val vmdaTransition: MutableState<Pair<Rect, Rect>>,
) : (Rect, Rect) -> Unit {
    override fun invoke(from: Rect, to: Rect) {
        // Kept as (from, to); swapping the arguments would swap the start and end zones for
        // readers.
        vmdaTransition.value = from to to
    }
}
