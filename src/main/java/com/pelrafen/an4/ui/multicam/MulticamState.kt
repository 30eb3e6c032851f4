package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.ui.maps.GeoSource
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.model.CamerasContainer
import com.pelrafen.model.Sorting
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.utils.ui.Loading

/**
 * Screen state for the multicam view; defaults describe an idle, empty screen with a four-column
 * grid and at most ten live cameras. Assigning a var field changes this instance instead of
 * creating a new one, and copy() is shallow, so copies share the same lists and maps.
 */
data class MulticamState(
    val title: String = "",
    var loading: Loading = Loading.Idle,
    var groups: List<CamerasContainer> = emptyList(),

    val currentGroup: CamerasContainer? = null,
    val search: String = "",
    var showSearch: Boolean = false,
    val sorting: Sorting.Cameras = Sorting.Cameras.Id,

    var showDisactivatedCameras: Boolean = false,

    var liveVideo: Boolean = false,
    var keyframes: Boolean? = false,
    val columns: Int = 4,
    val maxLiveCameras: Int = 10,
    val playMethod: Player.Method = Player.Method.MP4_HTTP,
    val playMethods: List<Player.Method> = Player.Method.entries,
    var showlimitReachedPlate: Boolean = false,

    val mapSource: GeoSource = GeoSource.GoogleNormal,
    /** Latest online state per camera key. */
    val cameraStates: Map<String, OnlineState> = emptyMap(),
    val focusCameraId: String = "",
    /** Whether the map has finished loading. */
    var mapReady: Boolean = false,

    /** Whether a geo-map can be shown. */
    val geoMapAvailable: Boolean = false,

    val viewMode: ViewMode = ViewMode.TILES,

    /** Ids of the map items currently visible on the map. */
    var visibleMapItemIds: List<String> = emptyList(),
) {
    /** A choice of play method is offered only when the server allows more than one. */
    val showPlayMethod: Boolean
        get() = playMethods.size > 1
}
