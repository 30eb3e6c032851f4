/*
 * Fills a navigation row with three PTZ items: zoom to point, zoom to area and zoom out. The first
 * two form a pair whose selection comes from modePointElseArea. Clicking either one only reports
 * the chosen mode through onModeChanged and does not change it here, so the caller owns the mode.
 * Each item of the pair is shown only when PtzState enables that gesture. The zoom-out item is
 * always visible and calls the model directly.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.AspectRatio
import androidx.compose.material.icons.rounded.ZoomInMap
import androidx.compose.material.icons.rounded.ZoomOutMap
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

class PageGesturesNavigation(
    private val state: PtzState,
    private val modePointElseArea: Boolean,
    private val onModeChanged: (Boolean) -> Unit,
    private val model: PtzModel,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(
        navigationBar: RowScope
    ) {
        navigationBar.PageNavigationItem(
            label = R.string.ptz_zoom_point,
            icon = Iconz.ZoomOutMap,
            selected = !modePointElseArea,
            visible = state.gesturePointMove,
            onClick = { onModeChanged(false) }
        )
        navigationBar.PageNavigationItem(
            label = R.string.ptz_zoom_area,
            icon = Iconz.AspectRatio,
            selected = modePointElseArea,
            visible = state.gestureAreaZoom,
            onClick = { onModeChanged(true) }
        )
        navigationBar.PageNavigationItem(
            label = R.string.ptz_zoom_out,
            icon = Iconz.ZoomInMap,
            visible = true,
            onClick = model::zoomOut
        )
    }

}
