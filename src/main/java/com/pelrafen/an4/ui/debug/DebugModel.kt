/*
 * Holds the debug screen's state. start collects the latest client from clientProvider on the IO
 * dispatcher and picks a camera. From that camera it derives a stream id and a live H264 URL, then
 * publishes them with a Loading status; any failure becomes Loading.Error. playLive, stop and
 * finish only flip liveVideo.
 */
package com.pelrafen.an4.ui.debug

import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.ImageLoader
import com.pelrafen.an4.utils.players.PlaybackManager
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@UnstableApi
class DebugModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val bitmapCache: BitmapCache,
    private val imageLoader: ImageLoader,
    private val playbackManager: PlaybackManager,
) : ViewModelBase<DebugState>() {

    private var startedAt: Long = 0
    private var sourceId: String = ""

    private var urlMp4: String = ""
    private var authHeader: String = ""

    init {
        // Every later update goes through state.value?.copy, so without this initial value the
        // state would stay null and no update would take effect.
        _state.value = DebugState()
    }

    /**
     * Only clears liveVideo via stop; it does not cancel the collection launched by start.
     */
    fun finish() {
        stop()
    }

    fun playLive() {
        Timber.i("PLAY")
        _state.value = state.value?.copy(liveVideo = true)
    }

    fun start() {
        _state.value = state.value?.copy(loading = Loading.Progress())

        clientProvider.getLast()
            .flowOn(Dispatchers.IO)
            .onEach { client ->
                // takes the second active camera
                val camera = client.configuration().cameras().filter { it.active }[1]
                // With fewer than two active cameras the index above throws, and an empty stream
                // list makes first() throw; catch below turns either into Loading.Error and ends
                // the collection.
                sourceId = camera.streams.first()

                urlMp4 = client.mediaUrl().liveH264(camera.id)
                Timber.d(urlMp4)
                authHeader = client.server.basicAuthHeader.trim()

                _state.value = state.value?.copy(
                    serverId = client.server.id,
                    cameraId = sourceId,
                    debugInfo = mapOf("stream" to sourceId, "url" to urlMp4),
                    loading = Loading.Success()
                )
            }.catch {
                Timber.e(it, "error")
                _state.value = state.value?.copy(loading = Loading.Error(error = it))
            }.launchIn(viewModelScope)
    }

    fun stop() {
        Timber.i("STOP")

        _state.value = state.value?.copy(liveVideo = false)
    }
}
