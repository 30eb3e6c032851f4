/*
 * Builds the live and archive stream choices for a camera, picks the active item of each, and
 * hands them to the UI on the main dispatcher. Live streams come from the client configuration;
 * any without a valid statistic are dropped, and the rest are sorted with VideoStreamInfo.compare.
 * Each archive item takes the statistic of the live stream whose id equals the archive id after
 * trimHosts, or an empty Statistic if none matches. Any exception is logged, and the error state
 * is shown instead.
 */
package com.pelrafen.an4.ui.camera

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.api.common.Client
import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.Camera
import com.pelrafen.model.VideoStreamInfo
import com.pelrafen.model.axxonnext.Statistic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun CameraModel.loadVideoStreams(
    client: Client,
    camera: Camera,
    targetStorageId: String,
    targetPlayerState: Player.State,
    targetTime: Long
) {
    try {
        // liveStreams is stored on the model before the lookups below read it, and a null result
        // from streams() becomes an empty list.
        liveStreams = client.configuration().streams(camera.id).orEmpty()
            .filter { it.stat.validate() }
            .sortedWith { obj, other -> VideoStreamInfo.compare(obj, other) }
            .toList()

        val feature = features.get(client.server.id, camera.id)
        val archives = camera.archives
        val archiveList = archives.map { archive ->
            StreamItem.Archive(
                archive,
                liveStreams.firstOrNull { it.id == StringUtils.trimHosts(archive.id) }?.stat
                    ?: Statistic()
            )
        }
        // The active archive is chosen in this order: the requested storage, the feature's
        // storage, the default archive, the first non-embedded one, then the first archive. It is
        // null only when the camera has no archives.
        val archiveActive = archives.firstOrNull { it.storageId == targetStorageId }
            ?: archives.firstOrNull { it.storageId == feature.storageId }
            ?: archives.firstOrNull { it.isDefault }
            ?: archives.firstOrNull { !it.isEmbedded }
            ?: archives.firstOrNull()

        val archiveActiveItem = archiveList.firstOrNull { it.archive.storageId == archiveActive?.storageId }

        val liveStreamsList = liveStreams.map { StreamItem.Live(it.id, it.stat) }

        // A saved live stream id wins if it is still listed, and otherwise the last stream is
        // used. Without a saved id, multicam takes the first stream in sort order and single view
        // takes the last. An empty list leaves no active item.
        val stream = if (feature.liveStreamId.isNotEmpty()) {
            liveStreams.firstOrNull { it.id == feature.liveStreamId }
                ?: liveStreams.lastOrNull()
        } else {
            if (multicam) {
                liveStreams.firstOrNull()
            } else {
                liveStreams.lastOrNull()
            }
        }
        val liveActiveItem = liveStreamsList.firstOrNull { it.id == stream?.id }

        // showVideoStreams runs in a coroutine launched on the main dispatcher, so this function
        // returns without waiting for it.
        viewModelScope.launch(Dispatchers.Main) {
            showVideoStreams(
                liveStreamsList,
                archiveList,
                liveActiveItem,
                archiveActiveItem,
                targetPlayerState,
                camera,
                client,
                targetTime
            )
        }
    } catch (e: Exception) {
        Timber.e(e, "error when get resolutions list for camera ${camera.displayName}")
        viewModelScope.launch(Dispatchers.Main) {
            showVideoStreamsError()
        }
    }
}
