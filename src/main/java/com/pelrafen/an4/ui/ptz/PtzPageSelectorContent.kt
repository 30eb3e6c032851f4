/*
 * Adds one navigation item to a row for each PTZ page that the state enables, in the fixed order
 * Joystick, Axises, Gestures, Presets. The page passed in only decides which item shows as
 * selected, and a tap hands that item's page to onChosen. The class keeps no selection of its own,
 * so the caller must pass the new page back in for the highlight to move.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Camera
import androidx.compose.material.icons.rounded.FilterCenterFocus
import androidx.compose.material.icons.rounded.List
import androidx.compose.material.icons.rounded.OpenWith
import androidx.compose.runtime.Composable
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

class PtzPageSelectorContent(
    private val state: PtzState,
    private val page: PtzPage,
    private val onChosen: (PtzPage) -> Unit
) {

    /**
     * Each chooser binds one fixed page, so it can be passed to onClick as a plain function
     * reference.
     */
    private fun chooseJoystickPage() = onChosen(PtzPage.Joystick)

    private fun chooseAxisesPage() = onChosen(PtzPage.Axises)

    private fun chooseGesturesPage() = onChosen(PtzPage.Gestures)

    private fun choosePresetsPage() = onChosen(PtzPage.Presets)

    @Composable
    operator fun RowScope.invoke() {
        // A disabled page is left out rather than added hidden, so the visible argument repeats a
        // flag that was just checked true.
        if (state.pageJoystick) PageNavigationItem(
            icon = Iconz.OpenWith,
            label = R.string.ptz_moving,
            selected = page == PtzPage.Joystick,
            visible = state.pageJoystick,
            onClick = ::chooseJoystickPage
        )

        if (state.pageAxises) PageNavigationItem(
            icon = Iconz.Camera,
            label = R.string.ptz_correct,
            selected = page == PtzPage.Axises,
            visible = state.pageAxises,
            onClick = ::chooseAxisesPage
        )

        if (state.pageGestures) PageNavigationItem(
            icon = Iconz.FilterCenterFocus,
            label = R.string.ptz_gestures,
            selected = page == PtzPage.Gestures,
            visible = state.pageGestures,
            onClick = ::chooseGesturesPage
        )

        if (state.pagePresets) PageNavigationItem(
            icon = Iconz.List,
            label = R.string.ptz_presets,
            selected = page == PtzPage.Presets,
            visible = state.pagePresets,
            onClick = ::choosePresetsPage
        )
    }
}
