/*
 * Loads the last server's cameras in the background and merges them with that server's saved order
 * into a Compose list, which the screen edits and save writes back through Features. Saved entries
 * come first with their saved enabled flag, and the remaining cameras follow, enabled, in
 * compareById order. onChange, onMove, selectAll and selectNone only change items in memory, and
 * nothing is stored until save runs. The LiveData state carries just the loading flag.
 */
package com.pelrafen.an4.ui.multicam.sort

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrafen.an4.db.CameraSortEntity
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.CameraSortFunctions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import javax.inject.Inject

import timber.log.Timber

class SortModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val db: RoomDB,
    private val features: Features
) : ViewModel() {

    private val _state = MutableLiveData(SortState())
    val state: LiveData<SortState> = _state

    var items: SnapshotStateList<Item> = mutableStateListOf<Item>()

    init {
        // Loading is raised synchronously, so observers first see it set; both the success path
        // and the failure path clear it again on Main.
        _state.value = state.value?.copy(isLoading = true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val server = clientProvider.getLast().first()

                val settings = features.get(server.server.id)

                // load data
                val comp = { c0: Camera?, c1: Camera? -> CameraSortFunctions.compareById(c0!!, c1!!) }
                val cameras = server.configuration()
                    .camerasAll()
                    .sortedWith { c0, c1 -> comp.invoke(c0, c1) }
                    .toMutableList()
                val sortedCamera = mutableListOf<Item>()
                // saved order first, then the cameras not yet in the saved settings
                settings.cameraIds.forEach {
                    // Saved ids with no matching camera are dropped, and removing each match
                    // leaves only unsaved cameras for the append. Example: saved [C off, A on]
                    // with cameras A, B, C gives C off, A on, B on.
                    cameras.find { c -> c.id == it.cameraId }?.let { camera ->
                        val item = Item(camera.id, camera.displayName, it.isEnabled)
                        sortedCamera += item
                        cameras.remove(camera)
                    }
                }
                sortedCamera.addAll(
                    cameras.map { camera -> Item(camera.id, camera.displayName, true) }
                )
                Timber.i("show ${sortedCamera.size} items")
                // items is a Compose snapshot list, so it and the LiveData are written on Main
                // rather than on the IO thread.
                viewModelScope.launch(Dispatchers.Main) {
                    items.clear()
                    items.addAll(sortedCamera)
                    _state.value = state.value?.copy(isLoading = false)
                }
            } catch (ex: Exception) {
                // On failure, items keeps whatever it held before.
                Timber.e(ex)
                viewModelScope.launch(Dispatchers.Main) {
                    _state.value = state.value?.copy(isLoading = false)
                }
            }
        }
    }

    fun onChange(cameraId: String, isEnabled: Boolean) {
        Timber.i("item enabledChange to $isEnabled: $cameraId")
        val index = items.indexOfFirst { it.id == cameraId }
        // The element is replaced with a copy rather than mutated, so the snapshot list registers
        // the change.
        val changedItem = items[index].copy(isEnabled = isEnabled, isChanged = true)
        items[index] = changedItem
    }

    fun onMove(fromIndex: Int, toIndex: Int) {
        Timber.i("item move ${fromIndex}->${toIndex}")
        // toIndex counts positions after the removal: for [A, B, C], onMove(0, 2) gives [B, C, A].
        val item = items.removeAt(fromIndex)
        items.add(toIndex, item)
    }

    fun save() {
        viewModelScope.launch(Dispatchers.IO) {
            // recreate cameraIds data
            val settings = items.toList().map { item ->
                CameraSortEntity(cameraId = item.id, isEnabled = item.isEnabled)
            }
            // save setting
            val serverId = prefs.serverId
            // The server id comes from prefs here, not from the client used during loading.
            val entity = features.get(serverId)
            val updatedEntity = entity.copy(cameraIds = settings)
            features.put(updatedEntity)
        }
    }

    fun selectAll() {
        Timber.i("select all")
        setAllTo(true)
    }

    fun selectNone() {
        Timber.i("select none")
        setAllTo(false)
    }

    private fun setAllTo(isEnabled: Boolean) {
        items.replaceAll { it.copy(isEnabled = isEnabled, isChanged = true) }
    }
}
