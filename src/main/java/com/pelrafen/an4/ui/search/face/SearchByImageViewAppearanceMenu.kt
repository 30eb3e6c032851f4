/*
 * Connects the shared events appearance menu to a FaceModel. The menu reads the current appearance
 * and crop flag from EventsState and writes the user's choices back to the model.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.utils.events.EventsAppearanceMenu

class SearchByImageViewAppearanceMenu(
    private val state: EventsState,
    private val model: FaceModel,
) {
    @Composable
    operator fun RowScope.invoke() {
        EventsAppearanceMenu(
            appearance = state.appearance,
            enabled = state.cropImages,
            onAppearanceChanged = {
                onAppearanceSelected(model, it)
            },
            onVisible = {
                onCropImagesChanged(model, it)
            }
        )
    }


    /**
     * These helpers keep no state and take the model as an argument.
     */
    companion object {
        private fun onAppearanceSelected(model: FaceModel, appearance: Appearance) {
            model.appearance = appearance
        }

        private fun onCropImagesChanged(model: FaceModel, isCrop: Boolean) {
            model.setCropImages(isCrop)
        }
    }
}
