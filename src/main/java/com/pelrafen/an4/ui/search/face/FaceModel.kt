/*
 * Holds the state for a face-image archive search: a face image, the cameras to search and an
 * accuracy threshold, published through imageSearchState next to the inherited search state. Each
 * filter setter updates imageSearchState, calls hasChanges and reports an analytics action.
 * refresh cancels any running search and builds a face searcher from the latest client that has a
 * search API. It then runs the search with the current interval, encoded image, cameras and
 * accuracy, and replaces events with the results sorted newest first.
 */
package com.pelrafen.an4.ui.search.face

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.search.SearchModel
import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.archive_search.SearcherFace
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.util.EmptyResultException
import com.pelrafen.model.axxonnext.DetectorType
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class FaceModel @Inject constructor(
    clientProvider: ClientProvider,
    prefs: Prefs,
    analytics: Analytics
) : SearchModel(clientProvider, prefs, analytics) {

    private val _imageSearchState = MutableLiveData<ImageSearchState>()
    val imageSearchState: LiveData<ImageSearchState> = _imageSearchState

    override val detectorTypes: List<DetectorType> = listOf(DetectorType.TvaFaceDetector)

    /**
     * The setter clamps into 0.01..1, so 0 is stored as 0.01 and 1.5 as 1, and it copies the
     * clamped value into imageSearchState.
     */
    var accuracy: Float = 0.5f
        set(value) {
            field = value.coerceIn(0.01f, 1f)
            Timber.d("set accuracy to $field")
            _imageSearchState.value = imageSearchState.value?.copy(accuracy = field)
            hasChanges()
            analytics.uiAction("Face search", "filter: accuracy $field")
        }

    /**
     * Base64 form of the resized face bitmap that refresh sends to the searcher; only setFaceImage
     * assigns it.
     */
    private var faceImageBase64: String = ""

    init {
        analytics.screenShown("Face search")
        // Seeds a state object, because the copy calls elsewhere do nothing on null and
        // onCameraChosen's !! would throw.
        _imageSearchState.value = ImageSearchState()
    }

    override fun init(
        serverId: Long,
        cameraId: String,
        smartEventType: AxxonNextEventSmartType?,
        withArchive: Boolean
    ) {
        super.init(serverId, cameraId, smartEventType, withArchive)
        fillFilterValuesCameras()
    }

    fun onCameraChosen(cameraId: String, isChosen: Boolean) {
        // Works on a mutable copy so the set in the previous state is left as it was; removing an
        // id that is not there changes nothing.
        val cameras = imageSearchState.value!!.selectedCameraIds.toMutableSet()
        if (isChosen) {
            cameras.add(cameraId)
        } else cameras.remove(cameraId)
        _imageSearchState.value = imageSearchState.value?.copy(
            selectedCameraIds = cameras
        )
        hasChanges()
        analytics.uiAction("Face search", "filter: camera")
    }

    override fun refresh() {
        _state.value = state.value?.copy(
            loading = Loading.Progress()
        )
        // Cancelling the old job first stops an earlier search from writing its results over this
        // one.
        process.cancel()
        process = clientProvider.getLast()
            .filter { it.searchApi() != null }
            .map { SearcherFace(it.searchApi()) }
            .flatMapConcat {
                // flatMapConcat runs each searcher's flow to completion before it starts the next
                // one.
                it.start(
                    filterInterval.timeInterval().begin,
                    filterInterval.timeInterval().end,
                    100,
                    faceImageBase64,
                    imageSearchState.value?.selectedCameraIds ?: emptySet(),
                    accuracy
                )
            }
            .map { items -> items.sortedBy { -it.time() } }
            .onEach { results ->
                _state.value = state.value?.copy(
                    loading = if (results.isEmpty()) Loading.Empty else Loading.Success(),
                    canPaginate = false
                )
                // Each emission replaces the list rather than appending to it, which matches
                // canPaginate being false.
                events.clear()
                events.addAll(results)
            }
            .catch { error ->
                Timber.e(error, "error get search results")
                // Clears old results on failure; an EmptyResultException is shown as Empty rather
                // than Error.
                events.clear()
                _state.value = state.value?.copy(
                    loading = if (error is EmptyResultException) Loading.Empty else Loading.Error(),
                    canPaginate = false
                )
            }
            .launchIn(viewModelScope)
    }

    fun setFaceImage(bitmap: Bitmap?) {
        analytics.uiAction("Face search", "filter: set face image: ${bitmap?.width}x${bitmap?.height}")
        // The displayed image and the encoded string both come from this resized bitmap, and a
        // null bitmap clears both.
        val bitmapScaled = bitmap?.let { BitmapUtils.resized(it, 720) }
        _imageSearchState.value = imageSearchState.value?.copy(image = bitmapScaled)
        hasChanges()
        faceImageBase64 = bitmapScaled?.let { BitmapUtils.bitmapToBase64String(it) } ?: ""
    }

}
