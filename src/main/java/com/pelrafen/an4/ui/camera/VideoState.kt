/*
 * Lists what the camera view can show: a still bitmap, playback from a media DataSource or from a
 * URL with an auth header, or an existing Player.
 */
package com.pelrafen.an4.ui.camera

import android.graphics.Bitmap
import androidx.media3.datasource.DataSource
import com.pelrafen.an4.utils.players.Player

sealed class VideoState {
    class Snapshot(
        val bitmap: Bitmap = emptyBitmap
    ) : VideoState() {
        companion object {
            /**
             * This 16 by 9 ARGB_8888 bitmap is made once and shared by every Snapshot built
             * without a bitmap.
             */
            val emptyBitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888)
        }
    }

    class PlayData(
        val dataSource: DataSource
    ) : VideoState()

    class PlayUrl(
        val url: String,
        val authHeader: String,
    ) : VideoState()

    /**
     * The player draws into a view of its own once that view has finished initializing.
     */
    class Video(
        val player: Player
    ) : VideoState()


    companion object {
        /**
         * The check is true only for PlayData and PlayUrl, and false for null, Snapshot and Video.
         */
        fun VideoState?.isPlay(): Boolean = this is PlayData || this is PlayUrl
    }
}
