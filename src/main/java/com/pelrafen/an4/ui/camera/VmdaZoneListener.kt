package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/** Stores a drawn VMDA rectangle zone into [vmdaZone]. */
internal class VmdaZoneListener(private val vmdaZone: MutableState<Rect>) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        // Each call replaces the whole zone, so readers always see the latest drawn one.
        vmdaZone.value = rect
    }
}
