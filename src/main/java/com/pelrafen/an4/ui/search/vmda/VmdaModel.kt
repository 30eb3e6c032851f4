/*
 * Turns the screen's filter edits into a VMDA search request and runs archive searches with it.
 * Each filter method or property setter replaces _vmdaRequestState with a copy of the current
 * request body that has one part changed. Many of them also move a QueryField between the view
 * state's available and visible sets and then call hasChanges. Setting cameraId loads a live
 * snapshot and resolves the camera's AVDetector endpoints into the request's cameraIds. refresh
 * then sends that request and puts the results, newest first, into the inherited events list.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.isSpecified
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.search.SearchModel
import com.pelrafen.an4.ui.search.vmda.VmdaViewState.QueryField
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.archive_search.SearcherVmda
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.ImageLoader
import com.pelrafen.api.axxonnext.AxxonNextConfiguration
import com.pelrafen.api.util.EmptyResultException
import com.pelrafen.api.util.StringUtils
import com.pelrafen.model.SearchType
import com.pelrafen.model.axxonnext.DetectorType
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody.Conditions
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody.Figure
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody.ObjectProperties
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody.QueryProperties
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class VmdaModel @Inject constructor(
    clientProvider: ClientProvider,
    prefs: Prefs,
    analytics: Analytics,
    private val imageLoader: ImageLoader
) : SearchModel(clientProvider, prefs, analytics) {
    /**
     * The two detector types this search model declares to its SearchModel base.
     */
    override val detectorTypes: List<DetectorType> = listOf(DetectorType.SceneDescription, DetectorType.CrossOneLine)

    private val _vmdaRequestState = MutableLiveData<VmdaSearchRequestBody>()
    val vmdaRequestState: LiveData<VmdaSearchRequestBody>
        get() = _vmdaRequestState

    private val _vmdaViewState = MutableLiveData<VmdaViewState>()
    val vmdaViewState: LiveData<VmdaViewState>
        get() = _vmdaViewState

    private val _imageSearchState = MutableLiveData<ImageSearchState>()
    val imageSearchState: LiveData<ImageSearchState>
        get() = _imageSearchState

    /**
     * A Compose snapshot list, so UI that reads it recomposes on change; setDirectionChecked
     * mirrors it into conditions.directions.
     */
    val directions = mutableStateListOf<Direction>()

    /**
     * Empties the local list, sets conditions.directions to null rather than to an empty set,
     * leaves other conditions as they were, and hides the DIRECTIONS field.
     */
    fun clearDirections() {
        directions.clear()
        _vmdaRequestState.value = _vmdaRequestState.value?.let { state ->
            state.copy(
                conditions = (state.conditions ?: Conditions()).copy(directions = null)
            )
        }
        setFieldVisible(QueryField.DIRECTIONS, false)
    }

    /**
     * After storing the id, reloads the snapshot and replaces cameraIds in the request with the
     * vmda endpoints of that camera's detectors.
     */
    override var cameraId: String
        get() = super.cameraId
        set(value) {
            super.cameraId = value

            // An empty id skips both the snapshot and the lookup, so the request keeps its
            // previous cameraIds.
            if(cameraId.isEmpty()) return

            loadSnapshot()

            // vmda sources of the camera's AVDetector detectors
            clientProvider.get(serverId)
                .map {
                    (it.configuration() as AxxonNextConfiguration).detectors.filter { (hosts, _) ->
                            if (cameraId.isNotEmpty()) {
                                // Only detector groups whose host key equals the camera id exactly
                                // pass this filter.
                                hosts == cameraId
                            } else {
                                true
                            }
                        }.flatMap { (_, detectors) ->
                            detectors.filter { it.id.contains("AVDetector") }
                                .map { StringUtils.withHosts(it.id.replace("EventSupplier", "SourceEndpoint.vmda")) to it.displayName }
                        }.map {
                            // Each kept detector id has "EventSupplier" replaced by
                            // "SourceEndpoint.vmda" and goes through StringUtils.withHosts; the
                            // display name is paired in but dropped here, so only ids remain.
                            it.first
                        }
                }
                .onEach {
                    // Replaces the whole cameraIds list; if no AVDetector matches, the request
                    // gets an empty list.
                    _vmdaRequestState.value =
                        _vmdaRequestState.value?.copy(cameraIds = it)
                }
                .catch { e -> Timber.e(e) }
                .launchIn(viewModelScope)
        }

    /**
     * Sets the loading flag first and clears any earlier error, so the UI shows progress until a
     * snapshot or an error arrives.
     */
    fun loadSnapshot() {
        // Both the success and the error path below clear isLoadingSnapshot.
        _vmdaViewState.value = _vmdaViewState.value?.copy(isLoadingSnapshot = true, snapshotLoadingError = false)

        imageLoader.getLive(serverId, cameraId)
            .onEach { snapshot ->
                _vmdaViewState.value = _vmdaViewState.value?.copy(isLoadingSnapshot = false)
                // The snapshot goes into the image search state, separate from the VMDA view state
                // that only tracks the loading flags.
                _imageSearchState.value =
                    _imageSearchState.value?.copy(image = snapshot)
            }
            .catch { e ->
                Timber.e("error load snapshot: ${e.message}")
                _vmdaViewState.value = _vmdaViewState.value?.copy(isLoadingSnapshot = false, snapshotLoadingError = true)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Shows progress, then cancels the previous search job so that only the newest search writes
     * into state and events.
     */
    override fun refresh() {
        _state.value = _state.value?.copy(loading = Loading.Progress())
        process.cancel()

        // Each client that has a search API is wrapped in SearcherVmda, which searches the filter
        // interval with the value 100 and the current request; the !! relies on init having set
        // the request.
        process = clientProvider.get(serverId)
            .filter { it.searchApi() != null }
            .map { SearcherVmda(it.searchApi()) }
            .flatMapConcat { searcher ->
                searcher.start(
                    filterInterval.timeInterval().begin,
                    filterInterval.timeInterval().end,
                    100,
                    vmdaRequestState.value!!
                )
            }
            .map { list ->
                list.sortedBy { -it.time() }
            }
            .onEach {
                // The sort key is the negated time, so results come in descending time order:
                // times 5, 9, 7 become 9, 7, 5.
                Timber.d("loaded search results: ${it.size}")

                _state.value = _state.value?.copy(
                    loading = Loading.Success(),
                    refreshing = false
                )
                // Clearing before adding replaces the previous results instead of appending to
                // them.
                events.clear()
                events.addAll(it)
            }
            .catch { e ->
                Timber.e(e, "error get search results")
                // An EmptyResultException is shown as an empty result; any other failure is shown
                // as an error.
                _state.value = _state.value?.copy(
                    loading = if (e is EmptyResultException) Loading.Empty else Loading.Error(),
                    refreshing = false
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * "abandoned" cannot be combined with other categories. Checking it empties the set first, and
     * checking any other category removes it. For example, {person, car} plus abandoned gives
     * {abandoned}, and then checking person gives {person}.
     */
    fun setCategoryChecked(category: String, isChecked: Boolean) {
        val currentCategories = _vmdaRequestState.value?.objectProperties?.categories?.toMutableSet() ?: mutableSetOf()
        if (isChecked) {
            when (category) {
                "abandoned" -> {
                    currentCategories.clear()
                }
                else -> {
                    currentCategories.remove("abandoned")
                }
            }
            currentCategories.add(category)
        }
        else {
            // Unchecking removes only that category; unchecking the last one leaves an empty set,
            // not null.
            currentCategories.remove(category)
        }
        _vmdaRequestState.value =
            _vmdaRequestState.value?.run {
                copy(objectProperties = (objectProperties ?: ObjectProperties()).copy(categories = currentCategories))
            }
        hasChanges()
        analytics.uiAction("Vmda search", "filter: setCategoryChecked")
    }

    /**
     * A null color is written into the request as null and also hides the COLOR field.
     */
    fun setColor(color: ObjectProperties.Color?) {
        _vmdaRequestState.value =
            _vmdaRequestState.value?.run {
                copy(objectProperties = (objectProperties ?: ObjectProperties()).copy(color = color))
            }
        if (color == null) setFieldVisible(QueryField.COLOR, false)
        hasChanges()
        analytics.uiAction("Vmda search", "filter: set color")
    }

    /**
     * Rebuilds conditions.directions from the whole list each time, turning each Direction's
     * interval into an array.
     */
    fun setDirectionChecked(direction: Direction, isChecked: Boolean) {
        if(isChecked) directions.add(direction) else directions.remove(direction)
        _vmdaRequestState.value =
            _vmdaRequestState.value?.run {
                copy(
                    conditions = (conditions ?: Conditions()).copy(
                        directions = this@VmdaModel.directions.map { it.interval.toArray() }.toSet()
                    )
                )
            }
        analytics.uiAction("Vmda search", "filter: setDirectionChecked")
    }

    /**
     * Showing a field moves it from the available set to the visible set, and hiding moves it
     * back; the other fields stay where they are.
     */
    fun setFieldVisible(field: QueryField, isVisible: Boolean = true) {
        val newAvailContionFds = vmdaViewState.value?.availableFields?.toMutableSet()
        val newVisibleContionFds = vmdaViewState.value?.visibleFields?.toMutableSet()
        if (isVisible) {
            newAvailContionFds?.remove(field)
            newVisibleContionFds?.add(field)
        } else {
            newAvailContionFds?.add(field)
            newVisibleContionFds?.remove(field)
        }
        // If the view state had no sets, empty sets are stored in their place.
        _vmdaViewState.value = _vmdaViewState.value?.copy(
            visibleFields = newVisibleContionFds ?: emptySet(),
            availableFields = newAvailContionFds ?: emptySet()
        )
        Timber.d("availe fds: ${newAvailContionFds}")
        Timber.d("visibe fds: ${newVisibleContionFds}")
        analytics.uiAction("Vmda search", "filter: using fds: $newVisibleContionFds")
    }

    /**
     * The line becomes one figure of two points and replaces any zone or transition figures; an
     * unspecified Offset is sent as (0, 0).
     */
    fun setLine(start: Offset, end: Offset) {
        val points = Figure(listOf(start.toArray(), end.toArray()))
        _vmdaRequestState.value =
            _vmdaRequestState.value?.copy(figures = listOf(points))
        hasChanges()
        analytics.uiAction("Vmda search", "filter: set line")
    }

    /**
     * Both sides, or neither side, gives null, which leaves the direction unset; only a single
     * side gives "left" or "right".
     */
    fun setLineDirections(isLeft: Boolean, isRight: Boolean) {
        val actualDirection = if (isLeft && isRight) {
            null
        } else {
            when {
                isLeft -> "left"
                isRight -> "right"
                else -> null
            }
        }
        _vmdaRequestState.value =
            _vmdaRequestState.value?.run {
                copy(queryProperties = (queryProperties ?: QueryProperties()).copy(lineDirection = actualDirection))
            }
        analytics.uiAction("Vmda search", "filter: setLineDirections")
    }

    /**
     * A transition is two four-point figures, one per rectangle in argument order, and it replaces
     * any earlier figures.
     */
    fun setTransition(r1: Rect, r2: Rect) {
        val pointsA = r1.toFigure()
        val pointsB = r2.toFigure()
        _vmdaRequestState.value =
            _vmdaRequestState.value?.copy(figures = listOf(pointsA, pointsB))
        hasChanges()
        analytics.uiAction("Vmda search", "filter: set transition")
    }

    /**
     * A zone is one four-point figure that replaces any earlier figures.
     */
    fun setZone(rect: Rect) {
        val points = rect.toFigure()
        _vmdaRequestState.value =
            _vmdaRequestState.value?.copy(figures = listOf(points))
        hasChanges()
        analytics.uiAction("Vmda search", "filter: set zone")
    }

    /**
     * Writes the action into queryProperties, keeping the other query properties; null also hides
     * the ACTIONS field.
     */
    var zoneAction: String? = null
        set(zoneAction) {
            field = zoneAction
            Timber.d("set filter by zoneAction: $queryType")
            analytics.uiAction("Vmda search", "filter: zoneAction")
            _vmdaRequestState.value =
                _vmdaRequestState.value?.run {
                    copy(queryProperties = (queryProperties ?: QueryProperties()).copy(zoneAction = zoneAction))
                }
            if (zoneAction == null) setFieldVisible(QueryField.ACTIONS, false)
            hasChanges()
        }

    /**
     * The nested copy keeps the existing size.width while replacing height; null clears only the
     * height.
     */
    var height: Interval? = null
        set(value) {
            field = value
            Timber.d("set filter by zoneAction: $value")
            analytics.uiAction("Vmda search", "filter: height")
            _vmdaRequestState.value =
                _vmdaRequestState.value?.run {
                    copy(objectProperties = (objectProperties ?: ObjectProperties()).copy(size = (objectProperties?.size ?: ObjectProperties.Size()).copy(height = value?.toArray())))
                }
            hasChanges()
        }

    /**
     * Writes the interval array into conditions.velocity; null clears it and hides the VELOCITY
     * field.
     */
    var velocity: Interval? = null
        set(value) {
            field = value
            Timber.d("set filter by velocity: $value")
            analytics.uiAction("Vmda search", "filter: velocity")
            _vmdaRequestState.value =
                _vmdaRequestState.value?.run {
                    copy(conditions = (conditions ?: Conditions()).copy(velocity = value?.toArray()))
                }
            if (field == null) {
                setFieldVisible(QueryField.VELOCITY, false)
            }
            hasChanges()
        }

    /**
     * Mirror of height: replaces size.width and keeps size.height.
     */
    var width: Interval? = null
        set(value) {
            field = value
            Timber.d("set filter by zoneAction: $value")
            analytics.uiAction("Vmda search", "filter: width")
            _vmdaRequestState.value =
                _vmdaRequestState.value?.run {
                    copy(objectProperties = (objectProperties ?: ObjectProperties()).copy(size = (objectProperties?.size ?: ObjectProperties.Size()).copy(width = value?.toArray())))
                }
            hasChanges()
        }

    /**
     * Switching the query type starts a fresh filter. It clears the shown results, marks loading
     * as idle and drops query properties, conditions and object properties, while figures and
     * cameraIds stay.
     */
    var queryType = QueryType.MOVING
        set(value) {
            field = value
            analytics.uiAction(
                "Vmda search",
                "filter: queryType ${vmdaViewState.value?.queryType}"
            )
            events.clear()
            _state.value = _state.value?.copy(loading = Loading.Idle)
            _vmdaRequestState.value =
                _vmdaRequestState.value?.copy(
                    queryType = value.value,
                    queryProperties = null,
                    conditions = null,
                    objectProperties = null
                )
            // Both field sets are emptied first, so no field carries over from the old query type.
            _vmdaViewState.value = _vmdaViewState.value?.copy(
                queryType = value,
                visibleFields = emptySet(),
                availableFields = emptySet(),
            )
            // Then the available fields are filled from VmdaViewState.queryFields for the new
            // type; a type missing from that map gets an empty set.
            _vmdaViewState.value = _vmdaViewState.value?.let { state ->
                state.copy(
                    availableFields = VmdaViewState.queryFields[state.queryType]?.toMutableSet()
                        ?: mutableSetOf()
                )

            }
            Timber.d("set filter by queryType: ${vmdaViewState.value?.queryType}, availableFields=${vmdaViewState.value?.availableFields}")
            hasChanges()
        }

    /**
     * Maps the shared SearchType onto QueryType and assigns it, so the queryType setter's reset
     * runs; any unmatched value falls back to MOVING.
     */
    internal var searchType = SearchType.moving
        set(value) {
            field = value
            queryType = when (value) {
                SearchType.moving -> QueryType.MOVING
                SearchType.staying -> QueryType.STAYING
                SearchType.many -> QueryType.MANY
                SearchType.line -> QueryType.LINE
                SearchType.transition -> QueryType.TRANSITION
                else -> QueryType.MOVING
            }
        }

    /**
     * Values are clamped to 1..3599, so 0 becomes 1 and 5000 becomes 3599; null stays null, clears
     * the condition and hides the DURATION field.
     */
    var duration: Int? = 1
        set(value) {
            field = value?.coerceIn(1..3599)
            Timber.d("set filter by duration: $field")
            analytics.uiAction("Vmda search", "filter: duration")
            _vmdaRequestState.value =
                _vmdaRequestState.value?.run {
                    copy(conditions = (conditions ?: Conditions()).copy(duration = field))
                }
            if (value == null) setFieldVisible(QueryField.DURATION, false)
            hasChanges()
        }

    var count: Int? = 1
        set(value) {
            // Clamped to 1..99, so 150 becomes 99 and -3 becomes 1; null clears the condition and
            // hides COUNT.
            field = value?.coerceIn(1..99)
            Timber.d("set filter by count: $field")
            analytics.uiAction("Vmda search", "filter: count")
            _vmdaRequestState.value =
                _vmdaRequestState.value?.run {
                    copy(conditions = (conditions ?: Conditions()).copy(count = field))
                }
            if (value == null) setFieldVisible(QueryField.COUNT, false)
            hasChanges()
        }

    /**
     * The three LiveData values must be set before any setter runs, because every update copies
     * the current value through ?. and would do nothing on null.
     */
    init {
        Timber.i("start SearchVmdaModel")
        analytics.screenShown("Vmda search")
        _vmdaRequestState.value = VmdaSearchRequestBody()
        _vmdaViewState.value = VmdaViewState()
        _imageSearchState.value = ImageSearchState()
        // The backing field is already MOVING, but assigning still runs the setter, which seeds
        // the available fields for the initial query type.
        queryType = QueryType.MOVING
        // default zone: the central part of the frame
        _vmdaRequestState.value =
            vmdaRequestState.value?.copy(figures = listOf(Rect(0.25f, 0.25f, 0.75f, 0.75f).toFigure()))
    }

    /**
     * An unspecified Offset has no usable coordinates, so it is sent as (0, 0).
     */
    private fun Offset.toArray(): FloatArray {
        return if (isSpecified) floatArrayOf(x, y) else floatArrayOf(0f, 0f)
    }

    /**
     * Corners are listed clockwise from the top left, so Rect(0.25, 0.25, 0.75, 0.75) gives (0.25,
     * 0.25), (0.75, 0.25), (0.75, 0.75), (0.25, 0.75).
     */
    private fun Rect.toFigure(): Figure {
        val points = listOf(
            topLeft.toArray(),
            topRight.toArray(),
            bottomRight.toArray(),
            bottomLeft.toArray()
        )
        return Figure(points)
    }
}
