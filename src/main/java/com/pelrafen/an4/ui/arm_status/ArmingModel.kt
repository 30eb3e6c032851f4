/*
 * Loads the arming states of cameras from the latest client, groups them by camera group plus one
 * catch-all group, and flattens them into rows: each group row is followed by its camera rows. The
 * rows live in a Compose snapshot list. Switching a camera, a group or all groups sends
 * setArmState requests on IO, and each affected row's loading and arm state is updated through
 * updateListItem. Screen-wide loading status lives in state, while per-row progress lives in
 * items. Until refresh fills items, the group and all-groups switches find no rows to act on.
 */
package com.pelrafen.an4.ui.arm_status

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.util.StringUtils
import com.pelrafen.api.util.flatmapList
import com.pelrafen.model.ArmState
import com.pelrafen.model.ArmingGroup
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import timber.log.Timber

class ArmingModel @Inject constructor(
    private val clientProvider : ClientProvider,
    private val analytics : Analytics
): ViewModelBase<ArmingState>() {

    /**
     * Rows in display order; refresh replaces all of them, and updateListItem edits them in place.
     */
    val items : SnapshotStateList<ListItem> = mutableStateListOf()

    init {
        analytics.screenShown("Arm status")
        // The copy calls in refresh use a null-safe call and do nothing on a null state, so state
        // starts with a default value to copy.
        _state.value = ArmingState()
    }

    /**
     * Replaces every row whose id matches with func's result. Launching on Main keeps snapshot
     * list writes on the main thread even when a caller runs on IO, as the onStart in
     * setCameraArmStateInternal does. The edit is queued, not applied before this returns.
     */
    internal fun updateListItem(id : String, func: (ListItem) -> ListItem) {
        viewModelScope.launch(Dispatchers.Main){
            items.replaceAll { if (it.id == id) func.invoke(it) else it }
        }
    }

    fun refresh() {
        _state.value = state.value?.copy(
            loading = Loading.Progress()
        )

        clientProvider.getLast()
            .map { client ->
                val states = client.arming().armingStates().orEmpty().filter { it.enabled && it.active }
                val allGroups = client.groups().groups(false).orEmpty()
                // Makes one request per group to fetch its cameras.
                val groups = allGroups.associateWith { client.groups().getCamerasOfGroup(it.id()).orEmpty() }
                (groups.map { (group, cameras) ->
                    ArmingGroup().apply {
                        id = group.id()
                        name = group.name
                        // Camera ids go through StringUtils.withHosts before being compared with
                        // state ids.
                        members = states.filter { it.id in cameras.map { StringUtils.withHosts(it.id) }}
                        // Group rows always start as ARMED, whatever their members' states are.
                        armState = ArmState.ARMED
                    }
                } + ArmingGroup().apply {
                    // cameras that belong to no group
                    id = "com.labs.view365.others_group_id"
                    name = ""
                    members = states.filter { it.id !in groups.values.flatten().map {
                        StringUtils.withHosts(it.id) } }
                    armState = ArmState.ARMED
                }).filter { it.members.isNotEmpty() }
            }.map {
                // Two groups with 2 and 1 cameras give the rows G1, C, C, G2, C.
                it.mapNotNull { group ->
                    listOf(
                        ListItem(
                            type = ListItem.Type.Group,
                            id = group.id,
                            name = group.name,
                            armState = group.armState,
                            loading = Loading.Idle
                        )
                    ) + group.members.map { camera ->
                        ListItem(
                            type = ListItem.Type.Camera,
                            id = camera.id,
                            name = camera.name,
                            groupId = group.id,
                            armState = camera.armState,
                            loading = Loading.Idle
                        )
                    }
                }.flatten()
            }
            .flowOn(Dispatchers.IO)
            .onEach { list ->
                Timber.i("loaded cameras with arm state")
                list.forEach { Timber.i("\t${it.armState}") }

                // Clear and then add replaces the whole list. This runs on Main because the flow
                // is collected in viewModelScope.
                items.clear()
                items.addAll(list)

                // Empty when no group had any members.
                _state.value = state.value?.copy(
                    loading =
                        if (items.isEmpty()) Loading.Empty
                        else Loading.Success()
                )
            }
            .catch {
                // Catches failures from the client calls and from onEach. The flow then ends, and
                // items keep their previous rows.
                Timber.e(it, "error in loadArmCameras")

                _state.value = state.value?.copy(
                    loading = Loading.Error()
                )
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    fun setAllArmStates(newState: ArmState) {
        // Only group rows are passed on, so each camera is reached through its group, including
        // the catch-all group.
        items.filter { it.type == ListItem.Type.Group }.forEach {
            setGroupArmState(it, newState)
        }
        analytics.uiAction("Arm status", "general switch")
    }

    fun setCameraArmState(camera : ListItem, newState: ArmState) {
        // No request is sent when the camera is already in the target state.
        if (camera.armState == newState) return
        setCameraArmStateInternal(camera, newState)
            .launchIn(viewModelScope)
        analytics.uiAction("Arm status", "single switch")
    }

    fun setGroupArmState(group : ListItem, newState: ArmState) {
        // Only this group's cameras that are not yet in the target state.
        val cameras = items.filter { it.groupId == group.id }
            .filter { it.armState != newState }

        if (cameras.isEmpty()) return

        Timber.i("group state update started: $newState")
        updateListItem(group.id, toProgressItem)

        cameras.asFlow()
            .onEach { camera ->
                val progress = Loading.Progress((cameras.indexOf(camera).toFloat()) / cameras.size)
                updateListItem(group.id) { it.copy(loading = progress) }
            }
            .flatMapMerge { camera ->
                delay(100.milliseconds)
                setCameraArmStateInternal(camera, newState)
            }
            .take(cameras.size)
            .flatmapList()
            .onEach {
                Timber.i("group state updated: $newState")
                updateListItem(group.id, toSuccessItem)
            }
            .catch {
                Timber.e(it, "error execute action: $newState")
                updateListItem(group.id, toErrorItem)
            }
            .launchIn(viewModelScope)
        analytics.uiAction("Arm status", "group switch")
    }

    /**
     * Returns a cold flow, so nothing is sent until it is collected. It emits true or false, and
     * exceptions are caught here, so they never reach the caller.
     */
    private fun setCameraArmStateInternal(camera : ListItem, newState: ArmState) : Flow<Boolean> {
        return clientProvider.getLast()
            .onStart {
                // This runs before flowOn(IO) and therefore on IO; updateListItem moves the edit
                // to Main.
                updateListItem(camera.id, toProgressItem)
            }
            .map {
                // A null answer counts as a failure.
                it.arming().setArmState(camera.id, newState) == true
            }
            .flowOn(Dispatchers.IO)
            .onEach {
                Timber.i("state updated: $newState, ${camera.id}")
                if (it) {
                    // Sets the new arm state and marks the row Success. On failure the arm state
                    // stays unchanged.
                    updateListItem(camera.id, newState.toSuccessItem)
                } else {
                    updateListItem(camera.id, toErrorItem)
                }
            }
            .catch {
                Timber.e(it, "error execute action: $newState")
                updateListItem(camera.id, toErrorItem)
            }
    }

    private companion object {
        /**
         * These lambdas have a receiver and are passed to updateListItem as row transforms.
         */
        internal val toProgressItem : ListItem.() -> ListItem = {
            copy(loading = Loading.Progress())
        }

        internal val toErrorItem : ListItem.() -> ListItem = {
            copy(loading = Loading.Error())
        }

        internal val toSuccessItem : ListItem.() -> ListItem = {
            copy(loading = Loading.Success())
        }

        /**
         * An extension property that builds a lambda capturing the ArmState; this@toSuccessItem is
         * the ArmState, not the ListItem.
         */
        internal val (ArmState).toSuccessItem : ListItem.() -> ListItem
            get() = {
                copy(armState = this@toSuccessItem, loading = Loading.Success())
            }
    }
}
