/*
 * Puts the events appearance menu in the toolbar row, reading appearance and crop state from the
 * events state and sending changes to the model; the menu is enabled only while crop images are
 * on.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.utils.events.EventsAppearanceMenu

class VmdaSearchToolbarAppearance(
    private val eventsState: EventsState,
    private val model: VmdaModel
) {

    @Composable
    operator fun RowScope.invoke() {
        EventsAppearanceMenu(
            appearance = eventsState.appearance,
            enabled = eventsState.cropImages,
            onAppearanceChanged = {
                model.appearance = it
            },
            onVisible = {
                model.setCropImages(it)
            }
        )
    }
}
