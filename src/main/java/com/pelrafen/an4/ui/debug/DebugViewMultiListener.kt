/*
 * Maps video view playback callbacks onto two Compose states, so a cell can show the latest player
 * info and a short status text.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.DefaultVideoViewListener

class DebugViewMultiListener(
    private val info: MutableState<PlayerBase.Info?>,
    private val status: MutableState<String>
) : DefaultVideoViewListener() {

    override fun onPlaybackStop() {
        status.value = "stopped"
    }

    override fun onPlaybackError(code: Int) {
        // The error code is shown as-is, so code 3 becomes "err 3".
        status.value = "err $code"
    }

    override fun onPreparing() {
        status.value = "preparing"
    }


    override fun onPlaybackStart() {
        status.value = "started"
    }

    override fun onInfo(info: PlayerBase.Info) {
        this.info.value = info
    }
}
