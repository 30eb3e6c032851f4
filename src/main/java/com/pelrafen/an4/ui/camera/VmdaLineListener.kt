package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Stores a drawn VMDA line (two endpoint offsets) into [vmdaLine]. */
internal class VmdaLineListener(
    private val vmdaLine: MutableState<Pair<Offset, Offset>>,
) : (Offset, Offset) -> Unit {
    override fun invoke(first: Offset, second: Offset) {
        // Both endpoints are written in one assignment, so readers never see one moved without the
        // other.
        vmdaLine.value = first to second
    }
}
