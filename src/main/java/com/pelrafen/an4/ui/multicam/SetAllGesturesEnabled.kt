/*
 * Turns every map gesture off in lite mode and on otherwise.
 */
package com.pelrafen.an4.ui.multicam

import com.google.android.gms.maps.GoogleMap

private suspend fun GoogleMap.setAllGesturesEnabled(liteMode: Boolean) {
    uiSettings.setAllGesturesEnabled(!liteMode)
}
