/*
 * Copies the current multicam state with the client's server name, the chosen play method, the
 * method list and geo map availability.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.utils.players.Player
import com.pelrafen.api.common.Client

internal fun MulticamModel.applyStartState(
    client: Client,
    method: Player.Method,
    hasCamerasWithLocation: Boolean,
    hasMapFeature: Boolean,
    methods: List<Player.Method>
) {
    // A null state stays null; keyframes come from prefs only for isAxxonNext servers, otherwise
    // null.
    _state.value =
        state.value?.copy(
            title = client.server.name,
            keyframes = if (client.server.isAxxonNext) prefs.keyframes else null,
            playMethod = method,
            geoMapAvailable = hasCamerasWithLocation && hasMapFeature,
            playMethods = methods
        )
}
