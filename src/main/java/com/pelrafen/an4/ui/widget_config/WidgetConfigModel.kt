/*
 * Drives a widget-setup flow: the user picks a server stored in the local database, the model
 * connects to it through the client provider, then lists that server's cameras (with their
 * streams) or macros, and the final choice is saved as a WidgetEntity. Every change replaces the
 * whole state with a copy, so each field not named in a copy keeps its previous value. `init` must
 * run first, because it sets the widget id and the target screen that `onServerChosen` reads.
 * `server` is filled only after a successful connection, and the camera and macro loads need it.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.db.WidgetEntity
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera
import com.pelrafen.model.MacroAction
import com.pelrafen.model.Server
import com.pelrafen.model.axxonnext.CameraSortFunctions
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class WidgetConfigModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val db: RoomDB,
) : ViewModelBase<WidgetConfigState>() {

    /**
     * Set only when a connection made in onServerChosen succeeds; the saved entity falls back to
     * server id -1 and an empty server name while it is null.
     */
    private var server: Server? = null
    /**
     * Stays -1 until init supplies the id, and is used as the id of every saved WidgetEntity.
     */
    private var widgetId: Int = -1
    /**
     * The screen shown after a server connects: CAMERAS or MACROSES starts the matching load, and
     * any other value only switches the screen.
     */
    private var target: WidgetConfigState.Screen = WidgetConfigState.Screen.SERVERS

    init {
        _state.value = WidgetConfigState()
    }

    fun init(widgetId: Int, target: WidgetConfigState.Screen) {
        this.widgetId = widgetId
        this.target = target
        loadServers()
    }

    /**
     * The query is stored in state first, because each loader reads `search` from state while it
     * filters, not from this argument.
     */
    fun search(value: String) {
        _state.value = state.value?.copy(search = value)
        Timber.i("search: $value")
        when (state.value?.screen) {
            WidgetConfigState.Screen.SERVERS -> loadServers()
            WidgetConfigState.Screen.CAMERAS -> loadCameras()
            WidgetConfigState.Screen.MACROSES -> loadMacroses()
            else -> {}
        }
    }

    /**
     * Only switches the screen; the server list is not reloaded and `server` keeps the last
     * connected value.
     */
    fun showServers() {
        _state.value = state.value?.copy(screen = WidgetConfigState.Screen.SERVERS)
    }

    fun onServerChosen(serverId: Long) {
        _state.value = state.value?.copy(isLoading = true)
        // Cancelling the earlier attempt means only the most recently chosen server can change the
        // screen and `server`.
        connecting.cancel()
        connecting = clientProvider.get(serverId).flowOn(Dispatchers.IO).onEach { client ->
            Timber.i("connection successful to ${client.server.name}")
            server = client.server
            _state.value = state.value?.copy(
                screen = target,
                search = ""
            )
            when(target) {
                WidgetConfigState.Screen.CAMERAS -> loadCameras()
                WidgetConfigState.Screen.MACROSES -> loadMacroses()
                else -> {}
            }
        }.catch { exception ->
            Timber.e(exception, "connection error")
            // On failure the screen stays as it was and only the spinner is cleared.
            _state.value = state.value?.copy(isLoading = false)
        }.launchIn(viewModelScope)
    }

    fun onCameraChosen(camera: WidgetConfigState.CameraWithStreams) {
        // The first stream is preselected, or none when the camera has no streams.
        _state.value = state.value?.copy(
            currentCamera = camera,
            currentStreamId = camera.streams.firstOrNull()?.id
        )
    }

    fun onStreamChosen(streamId: String) {
        _state.value = state.value?.copy(currentStreamId = streamId)
    }

    fun onMacroChosen(macroAction: MacroAction) {
        _state.value = state.value?.copy(currentMacro = macroAction)
    }

    fun onColorChosen(color: Int) {
        _state.value = state.value?.copy(currentColor = color)
    }

    fun applyCamera() {
        // Nothing is saved until a camera has been chosen.
        val camera = _state.value?.currentCamera ?: return
        // With no stream chosen, the camera id is stored as the entity id.
        val streamId = _state.value?.currentStreamId ?: camera.id
        val entity = WidgetEntity(
            id = widgetId,
            serverId = server?.id ?: -1,
            entityId = streamId,
            entityName = camera.name,
            serverName = server?.name ?: ""
        )
        // runBlocking holds the calling thread until the database write finishes, so the row
        // exists once this returns.
        runBlocking (Dispatchers.IO) { db.widgets().put(entity) }
    }

    fun applyMacro() {
        // With no macro chosen, the entity is still saved, with an empty id and name.
        val macroId = state.value?.currentMacro?.id() ?: ""
        val serverName = server?.name ?: ""
        val macroName = state.value?.currentMacro?.name ?: ""
        // Holds the same value as `macroId`. The macro id is stored both as the widget's action and
        // as its entity id.
        val macroFullId = state.value?.currentMacro?.id() ?: ""
        // White is used when no color was picked.
        val color = state.value?.currentColor ?: Color.White.toArgb()
        val entity = WidgetEntity(
            id = widgetId,
            action = macroFullId,
            serverId = server?.id ?: -1,
            entityId = macroId,
            entityName = macroName,
            serverName = serverName,
            color = color
        )
        runBlocking (Dispatchers.IO) { db.widgets().put(entity).also {
            Timber.i("avi saved data: $entity")
        } }
    }

    /**
     * Starts as a plain Job, so the first cancel in onServerChosen has nothing to stop.
     */
    private var connecting: Job = Job()

    /** The camera or macro list load in progress; a newer load cancels it. */
    private var loading: Job = Job()

    private fun loadServers() {
        _state.value = state.value?.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            val connections = db.servers().get()
                .filter { it.url != "null" }
            val servers = connections.filter {
                val search = _state.value?.search ?: ""
                // The match ignores case; for example, a search of "lab" keeps a server named
                // "Main LAB".
                if (search.isEmpty()) true else
                    it.name.contains(other = search, ignoreCase = true)
            }
            // The filtered list is written back on the main thread, where the other state updates
            // in this class run.
            viewModelScope.launch(Dispatchers.Main) {
                _state.value = state.value?.copy(
                    isLoading = false,
                    servers = servers
                )
            }
        }
    }

    private fun loadCameras() {
        _state.value = state.value?.copy(isLoading = true)
        val server = server ?: return
        loading.cancel()
        // For each emitted client, the active cameras are sorted by
        // CameraSortFunctions.compareByName and filtered by displayName. Each camera is then
        // paired with its streams, with an empty list when streams returns null. flowOn puts this
        // mapping on the IO dispatcher.
        loading = clientProvider.get(server.id).map { client ->
            client.configuration().cameras().filter { it.active }
                .sortedWith { camera1: Camera, camera2: Camera ->
                    CameraSortFunctions.compareByName(camera1, camera2)
                }.filter { camera ->
                    val search = _state.value?.search ?: ""
                    if (search.isEmpty()) true else
                        camera.displayName.contains(other = search, ignoreCase = true)
                }.map { camera ->
                    WidgetConfigState.CameraWithStreams(
                        id = camera.id,
                        name = camera.displayName,
                        streams = client.configuration().streams(camera.id).orEmpty()
                    )
                }
        }.flowOn(Dispatchers.IO).onEach { cameras ->
            _state.value = state.value?.copy(
                isLoading = false,
                cameras = cameras
            )
        }.catch { exception ->
            _state.value = state.value?.copy(isLoading = false)
            // On error the previous camera list stays in state and only the spinner is cleared.
            Timber.e(exception)
        }.launchIn(viewModelScope)
    }

    private fun loadMacroses() {
        _state.value = state.value?.copy(isLoading = true)
        val server = server ?: return
        loading.cancel()
        loading = clientProvider.get(server.id).map { client ->
            client.actions().getActions(false, false).orEmpty().filter {
                val search = _state.value?.search ?: ""
                if (search.isEmpty()) true else it.name.contains(
                    other = search, ignoreCase = true
                )
            }
        }.flowOn(Dispatchers.IO).onEach {
            // The first macro is preselected, or none when the list is empty, so applyMacro has a
            // value without an explicit choice.
            _state.value = state.value?.copy(
                isLoading = false,
                macroses = it,
                currentMacro = it.firstOrNull()
            )
        }.catch { exception ->
            Timber.e(exception)
            _state.value = state.value?.copy(isLoading = false)
        }.launchIn(viewModelScope)
    }
}
