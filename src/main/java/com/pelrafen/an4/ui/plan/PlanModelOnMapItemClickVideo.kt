/*
 * Chooses which id to show as video for a clicked map item and passes it to
 * onMapItemClickVideoBlock in a coroutine on the main dispatcher.
 */
package com.pelrafen.an4.ui.plan

import androidx.lifecycle.viewModelScope
import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PlanModelOnMapItemClickVideo(
    private val id: String,
    private val model: PlanModel
) {
    suspend operator fun invoke(actions: ClientApi.ObjectActions) {
        // Stays empty unless video on the map is enabled in prefs and the id starts with "CAM".
        var videoOnClick = ""
        if (model.prefs.showVideoOnMap && id.startsWith("CAM")) videoOnClick =
            id

        model.viewModelScope.launch(Dispatchers.Main) {
            onMapItemClickVideoBlock(model, videoOnClick)
        }
    }
}
