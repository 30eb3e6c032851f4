/*
 * Composes the body of the given PTZ page inside an animated content scope and hands the shared
 * model to every page. The gestures page also gets the gesturesMode and zoomArea holders. Because
 * they come in through the constructor, their values are kept across page switches.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

class PtzViewPageContent(
    private val state: PtzState,
    private val model: PtzModel,
    private val gesturesMode: MutableState<Boolean>,
    private val zoomArea: MutableState<Rect>
) {

    @Composable
    operator fun AnimatedContentScope.invoke(page: PtzPage?) {
        // The shown body follows the page passed in. Any other value, or none, shows nothing.
        when (page) {
            PtzPage.Joystick -> PageJoystick(model = model)
            PtzPage.Axises -> PageAxises(model = model)
            // Reading .value here subscribes this scope to both holders, so any change to them
            // recomposes the gestures page.
            PtzPage.Gestures -> PageGestures(
                model = model,
                gesturesAreaState = gesturesMode.value,
                gesturesAreaStateSet = { gesturesMode.value = it },
                trackRect = zoomArea.value
            )

            PtzPage.Presets -> PagePresets(model = model)
            else -> Unit
        }
    }
}
