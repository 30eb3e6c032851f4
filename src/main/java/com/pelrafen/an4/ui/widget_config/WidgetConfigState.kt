/*
 * Immutable snapshot of the widget configuration screen: which list is shown, the search text, the
 * picked macro, camera, stream and colour, and the loaded lists.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.model.MacroAction
import com.pelrafen.model.VideoStreamInfo

/**
 * currentColor is stored as an ARGB Int and defaults to white.
 */
data class WidgetConfigState(
    val isLoading: Boolean = false,
    val search: String = "",
    val screen: Screen = Screen.SERVERS,
    val currentMacro: MacroAction? = null,
    val currentCamera: CameraWithStreams? = null,
    val currentStreamId: String? = null,
    val currentColor: Int = Color.White.toArgb(),

    val servers: List<ConnectionEntity> = listOf(),
    val cameras: List<CameraWithStreams> = listOf(),
    val macroses: List<MacroAction> = listOf()
) {
    enum class Screen {
        SERVERS, CAMERAS, MACROSES
    }
    /**
     * Pairs a camera's id and name with its stream list.
     */
    data class CameraWithStreams(
        val id: String,
        val name: String,
        val streams: List<VideoStreamInfo>
    )
    /**
     * A key that is not set keeps its default of -1 or empty.
     */
    data class ListItem(val id: Long = -1, val stringId: String = "", val name: String)
}
