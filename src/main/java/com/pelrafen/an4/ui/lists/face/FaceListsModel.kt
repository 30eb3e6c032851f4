/*
 * Holds the face-list screen state: a Compose-observed list of faces, a LiveData state object for
 * list loading, edited metadata and the face link, and cloud calls that page, add, edit and delete
 * faces or start a search by face. Search, add and page loads share the inherited execution job,
 * and each one cancels it before starting, so only one of them runs at a time. Delete and edit
 * launch their own flows and leave that job alone. Action progress goes to actionLoading, while
 * list progress goes to loadingFaces in stateFaces.
 */
package com.pelrafen.an4.ui.lists.face

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.lists.Action
import com.pelrafen.an4.ui.lists.FaceListsState
import com.pelrafen.an4.ui.lists.ListsModelBase
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.model.cloud.lists.face.Face
import com.pelrafen.model.cloud.lists.face.MetaData
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.ui.Loading
import com.bumble.appyx.components.backstack.operation.push
import java.net.URL
import java.util.Base64
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import timber.log.Timber

class FaceListsModel @Inject constructor(
    private val cloudClient: IAxxonCloudClient,
    private val analytics: Analytics
) : ListsModelBase(cloudClient.faces(), analytics) {

    val stateFaces = MutableLiveData<FaceListsState>()
    /**
     * Its size is the offset for the next page request, so it must only grow by appending whole
     * pages, apart from a single delete or restore.
     */
    val faces = mutableStateListOf<Face>()

    init {
        // Setting a value here means the later stateFaces.value?.copy calls find a state to copy.
        stateFaces.value = FaceListsState()
    }

    /**
     * Downloads the whole resource at link into memory and Base64-encodes it, with the download
     * and encoding running on the IO dispatcher.
     */
    private fun loadFaceImage(link: String): Flow<String> {
        return flow { emit(link) }
            .map { Base64.getEncoder().encodeToString(URL(it).readBytes()) }
            .flowOn(Dispatchers.IO)
    }

    private fun searchByFace(link: String) {
        analytics.uiAction("Face lists", "search by face")
        actionLoading.value = Loading.Progress()
        // Cancelling first stops an earlier search, add or page load from updating state after
        // this operation has started.
        execution.cancel()
        execution = loadFaceImage(link)
            .onEach {
                resetActionLoading()
                // If backstack is null, no navigation happens, but the loading state has already
                // been reset.
                App.backstack?.push(NavTarget.Face(targetFaceImageBase64 = it))
                Timber.i("success loading face for search")
            }.catch {
                actionLoading.value = Loading.Error()
                Timber.e(it, "error in load face for search")
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    fun addFace(faceListId: Long, image: Bitmap?) {
        analytics.uiAction("Face lists", "add face")
        // A null image still records the analytics event, but the loading state is not changed.
        if (image == null) return
        val bytes = with(BitmapUtils) {
            bitmapToByteArray(resized(image, 720))
        }
        actionLoading.value = Loading.Progress()
        execution.cancel()
        execution = flow {
            cloudClient.faces().newFace(faceListId = faceListId, image = bytes)
            emit(Unit)
        }
            .onEach {
                resetActionLoading()
                // This appends the next page at the current offset; it does not clear and reload
                // the list.
                loadPageOfFaces(faceListId)
                Timber.i("new Face added successfully")
            }
            .catch {
                actionLoading.value = Loading.Error()
                Timber.e(it, "error in addFace")
            }
            .launchIn(viewModelScope)
    }

    fun cancelExecution() {
        execution.cancel()
        resetActionLoading()
    }

    fun deleteFace(faceId: Long) {
        analytics.uiAction("Face lists", "delete face")
        val index = faces.indexOfFirst { it.id == faceId }
        if (index == -1) return
        // The face is removed locally before the server call; if that call fails, the catch block
        // puts it back at the same index (or the end, if the list is now shorter) unless a reload
        // already brought it back, and the state returns to Idle.
        val item = faces.removeAt(index)
        val state = stateFaces.value
        // Deleting the last face shows Empty right away, before the server answers.
        stateFaces.value = state?.copy(loadingFaces = if (faces.isEmpty()) Loading.Empty else Loading.Idle)
        flow {
            cloudClient.faces().removeFace(faceId)
            emit(Unit)
        }
            .onEach { Timber.i("deleteFace is success") }
            .catch {
                // The face goes back at its old index, capped at the current size. For example, if
                // it was removed at index 5 and a reload left 3 items, it is added at index 3.
                if (faces.none { it.id == faceId }) faces.add(index.coerceAtMost(faces.size), item)
                stateFaces.value = stateFaces.value?.copy(loadingFaces = Loading.Idle)
                Timber.e(it, "error in deleteFace")
                actionLoading.value = Loading.Error()
            }
            .launchIn(viewModelScope)
    }

    fun editFace(faceId: Long) {
        analytics.uiAction("Face lists", "edit face")
        // Uses the metadata stored by onMetaChanged, or a default MetaData if none is set.
        val metaData = stateFaces.value?.data ?: MetaData()
        flow {
            cloudClient.faces().editFace(faceId, metaData)
            emit(Unit)
        }
            .onEach {
                // The local list is changed only after the server call succeeds.
                faces.replaceAll {
                    if (it.id == faceId) it.copy(meta = metaData) else it
                }
                actionLoading.value = Loading.Success()
                Timber.i("editFace is success")
            }
            .catch {
                // Errors that are not CloudApiError are reported as a default CloudApiError.
                val reason = it as? CloudApiError ?: CloudApiError()
                actionLoading.value = Loading.Error(error = reason)
                Timber.e(it, "error in editFace. Reason: ${(reason.data)}")
            }
            .launchIn(viewModelScope)
    }

    fun loadFaces(faceListId: Long) {
        analytics.uiAction("Face lists", "expand list")
        faces.clear()
        loadPageOfFaces(faceListId)
    }

    fun loadPageOfFaces(faceListId: Long) {
        stateFaces.value = stateFaces.value?.copy(loadingFaces = Loading.Progress())
        execution.cancel()
        execution = flow {
            // The offset is read when the block runs. retry(3) runs the block up to three more
            // times, and nothing is appended between tries.
            emit(cloudClient.faces().getFaces(totalLoaded = faces.size, listId = faceListId))
        }
            .retry(3)
            .onEach { bunch ->
                faces.addAll(bunch.filterNotNull())
                stateFaces.value = stateFaces.value?.copy(
                    loadingFaces = if (faces.isEmpty()) Loading.Empty else Loading.Success(),
                    // a full page of 100 means more faces may follow
                    canPaginate = bunch.size == 100
                )
                Timber.i("loading facesFromList success: ${bunch.size}")
            }
            .catch {
                Timber.e(it, "error in loading facesFromList")
                stateFaces.value = stateFaces.value?.copy(loadingFaces = Loading.Error())
            }
            .launchIn(viewModelScope)
    }

    fun onAction(action: Action) {
        when (action) {
            is Action.EditList -> {
                onListNameChanged(action.item.name)
                onListScoreChanged(action.item.score)
            }
            is Action.EditFace -> {
                onMetaChanged(action.item.meta)
                // Keeps the download link of the face being edited next to its metadata.
                stateFaces.value = stateFaces.value?.copy(faceLink = action.item.downloadLink)
            }
            is Action.NewList -> {
                // Called without arguments, so these setters use their own defaults for a new
                // list.
                onListNameChanged()
                onListScoreChanged()
            }
            is Action.SearchByItem -> {
                searchByFace(action.value)
            }
            else -> {}
        }
    }

    fun onMetaChanged(changes: MetaData) {
        stateFaces.value = stateFaces.value?.copy(data = changes)
        // Clears the last Success or Error so that stale feedback is not shown after the metadata
        // is edited.
        resetActionLoading()
    }
}
