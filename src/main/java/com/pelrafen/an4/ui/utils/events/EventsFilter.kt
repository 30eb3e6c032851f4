/*
 * Defines what a view model must expose for an events filter panel, and the composable panel that
 * draws it. The panel holds no filter state of its own: it reads the UiState, Filters and person
 * filters it is given and sends every user action back out. Face similarity is the exception,
 * since the panel writes it straight into the MutableState it receives. When isVMDA is set, the
 * object sections open and close through a list of expanded indexes. That list is held twice, as a
 * MutableState that drives recomposition and as a MutableStateFlow that VmdaSection keeps equal to
 * it on each toggle.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.Category
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Face
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.Straighten
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the events filter panel reads and changes.
 */
interface IEventsVM {
    /**
     * The panel reads estimatedDuration from here and passes it along with each move of the
     * progress slider.
     */
    val uiState: StateFlow<UiState>
    val filters: StateFlow<Filters>
    val fetchActions: FetchActions

    fun getCameraName(cameraId: String): String
    fun openCameraFilterSelectDialog()
    fun changeCardIsClosed(isClosed: Boolean)
    fun saveFilters(filters: Filters)
    fun onProgressThumb(range: Interval, estimatedDuration: Long)
    fun onProgressThumbImage(range: Interval)
    /**
     * The Interval form takes a value for a rule in Filters.ranges. The String form takes one of
     * the values listed for a rule in Filters.choices.
     */
    fun setFilterRule(filterRule: FilterRule, interval: Interval)
    fun setFilterRule(filterRule: FilterRule, type: String)
    fun seTypeObjectDetector(type: String)
    fun setTypeColor(color: VmdaSearchRequestBody.ObjectProperties.Color)

    interface FetchActions {
        fun clearFiltersRequest()
        fun selectTag(tag: String)
        fun setAllCameras()
    }

    /**
     * Until the view model updates it, the panel is hidden and onProgressThumb receives a duration
     * of 0.
     */
    data class UiState(
        val isFiltersViewVisible: Boolean = false,
        val estimatedDuration: Long = 0L,
    )

    /**
     * The chosen filters: tags, cameras (none means all), the part of the interval searched, the
     * object type and colour, and the range and choice rules.
     */
    data class Filters(
        val tags: List<String> = emptyList(),
        val selectedTags: Set<String> = emptySet(),
        val cameraIds: List<String> = emptyList(),
        val progress: Interval = Interval(),
        val objectTypes: List<String> = emptyList(),
        val objectType: String? = null,
        val color: VmdaSearchRequestBody.ObjectProperties.Color? = null,
        val ranges: Map<FilterRule, Interval> = emptyMap(),
        val choices: Map<FilterRule, List<String>> = emptyMap(),
        val chosen: Map<FilterRule, String> = emptyMap(),
    )

    /**
     * title is a string resource id. It serves as both title and label in FilterRange, and as the
     * title in FilterDialogList.
     */
    enum class FilterRule(@StringRes val title: Int) {
        WIDTH(R.string.vmda_width),
        HEIGHT(R.string.vmda_height),
        VELOCITY(R.string.vmda_velocity),
        ACTION(R.string.vmda_actions),
    }

    enum class Dialog {
        CameraSelect,
        VMDADetails,
    }

    /**
     * The face filters: the least similarity, as a fraction.
     */
    data class PersonFilters(
        val similarity: Interval = Interval(),
    )
}

/**
 * The events filter panel. Each change goes straight to its callback; apply hands the whole
 * filter to saved. With isVMDA the object filters follow, in sections that expand by index.
 */
@Composable
fun EventsFilter(
    uiState: IEventsVM.UiState,
    filterState: IEventsVM.Filters,
    reset: () -> Unit,
    onTagSelected: (String) -> Unit,
    useCaseById: (String) -> String,
    allCameras: () -> Unit,
    openCameraSelectDialog: () -> Unit,
    changeCardIsClosed: (Boolean) -> Unit,
    saved: (IEventsVM.Filters) -> Unit,
    onProgressThumb: (Interval, Long) -> Unit,
    onProgressThumbImage: (Interval) -> Unit,
    setFilterRule: (IEventsVM.FilterRule, Interval) -> Unit,
    seTypeObjectDetector: (String) -> Unit,
    setTypeColor: (VmdaSearchRequestBody.ObjectProperties.Color) -> Unit,
    setFilterRule2: (IEventsVM.FilterRule, String) -> Unit,
    personFiltersState: MutableState<IEventsVM.PersonFilters>,
    vmdaObjectFiltersExpandedIndexes: MutableStateFlow<List<Int>>,
    vmdaExpandedIndexesState: MutableState<List<Int>>,
    isVMDA: Boolean,
) {
    // The panel is never wider than Size.H4, whatever space its parent offers.
    Surface(
        modifier = Modifier.widthIn(max = Size.H4),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(
            modifier = Modifier.padding(Margin.M),
            verticalArrangement = Arrangement.spacedBy(Margin.M),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all the spare width, which pushes the clear and close
                // controls to the end of the row.
                Text(
                    text = stringResource(R.string.filters),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                )
                TextTip(
                    icon = Iconz.Clear,
                    text = stringResource(R.string.events_preset_filter_clear),
                    onClick = reset,
                )
                // The panel only ever passes true here. Reopening the card is left to other code.
                Icon(
                    imageVector = Iconz.Close,
                    contentDescription = null,
                    modifier = Modifier.clickable { changeCardIsClosed(true) },
                )
            }
            // The tag row is drawn only when tags exist. A chip shows as selected when its tag is
            // in selectedTags, and clicking it only reports the tag, so any toggling is left to
            // onTagSelected.
            if (filterState.tags.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(Margin.S)) {
                    filterState.tags.forEach { tag ->
                        FilterChip(
                            selected = tag in filterState.selectedTags,
                            onClick = { onTagSelected(tag) },
                            label = { Text(tag) },
                        )
                    }
                }
            }
            // An empty cameraIds shows the "all" string. Otherwise each id is mapped through
            // useCaseById and joined with ", ", so ids c1 and c2 named Gate and Yard read "Gate,
            // Yard". The clear control appears only when some camera is chosen, and it calls
            // allCameras.
            FilterRow(
                vector = Iconz.Videocam,
                title = R.string.event_filter_source,
                currentValue = if (filterState.cameraIds.isEmpty()) stringResource(R.string.all)
                else filterState.cameraIds.joinToString { useCaseById(it) },
                clickable = true,
                onClick = openCameraSelectDialog,
                clearable = filterState.cameraIds.isNotEmpty(),
                onClear = allCameras,
            )
            // The searched part of the interval: a drag moves the preview image, its end starts
            // the search of that part.
            FilterRowLoose(icon = Iconz.Timelapse) {
                // Both callbacks run on every value change, the image one first. Each call uses
                // the estimatedDuration held in uiState at the time of that composition.
                RangeSliderWithName(
                    interval = filterState.progress,
                    onValueChange = {
                        onProgressThumbImage(it)
                        onProgressThumb(it, uiState.estimatedDuration)
                    },
                )
            }
            FilterRowLoose(icon = Iconz.Face) {
                // Similarity is copied into personFiltersState on the spot. It is not part of
                // Filters, so Apply does not carry it.
                RangeSliderWithName(
                    title = R.string.faces,
                    interval = personFiltersState.value.similarity,
                    onValueChange = { personFiltersState.value = personFiltersState.value.copy(similarity = it) },
                )
            }
            if (isVMDA) {
                // Index 0 holds the category and colour filters; index 1 holds the size ranges and
                // choice rules. These numbers are the values stored in the expanded lists.
                VmdaSection(0, R.string.vmda_categories, vmdaObjectFiltersExpandedIndexes, vmdaExpandedIndexesState) {
                    // A null objectType shows the "all" string. onSelect receives a position in
                    // objectTypes, which is mapped back to the type string before
                    // seTypeObjectDetector is called.
                    FilterDialogList(
                        image = Iconz.Category,
                        titleId = R.string.vmda_categories,
                        currentValue = filterState.objectType ?: stringResource(R.string.all),
                        values = filterState.objectTypes,
                        onSelect = { seTypeObjectDetector(filterState.objectTypes[it]) },
                    )
                    FilterColors(
                        image = Iconz.Palette,
                        titleId = R.string.vmda_color,
                        currentValue = filterState.color,
                        onSubmit = setTypeColor,
                    )
                }
                VmdaSection(1, R.string.vmda_size, vmdaObjectFiltersExpandedIndexes, vmdaExpandedIndexesState) {
                    // One FilterRange is drawn per entry of ranges, in the map's iteration order.
                    // If both ranges and choices are empty, the open section shows only its
                    // header.
                    filterState.ranges.forEach { (rule, interval) ->
                        FilterRange(
                            image = Iconz.Straighten,
                            title = rule.title,
                            label = rule.title,
                            interval = interval,
                            onChange = { setFilterRule(rule, it) },
                        )
                    }
                    // A rule with no entry in chosen shows the "all" string. The picked position
                    // indexes that rule's own values list, so values[it] stays in range only while
                    // the list has not changed since the dialog opened.
                    filterState.choices.forEach { (rule, values) ->
                        FilterDialogList(
                            image = Iconz.Straighten,
                            titleId = rule.title,
                            currentValue = filterState.chosen[rule] ?: stringResource(R.string.all),
                            values = values,
                            onSelect = { setFilterRule2(rule, values[it]) },
                        )
                    }
                }
            }
            // saved receives filterState exactly as this composition was given it. Edits made
            // through the other callbacks are included only if the caller has already fed them
            // back in.
            Button(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                onClick = { saved(filterState) },
            ) {
                Text(text = stringResource(R.string.action_apply))
            }
        }
    }
}

/**
 * A titled section of the VMDA object filters; its index is in the expanded list while it is open.
 */
@Composable
private fun VmdaSection(
    index: Int,
    @StringRes title: Int,
    expandedIndexes: MutableStateFlow<List<Int>>,
    expandedIndexesState: MutableState<List<Int>>,
    content: @Composable () -> Unit,
) {
    // Expansion is read from the MutableState, so a toggle recomposes the section. The flow is
    // written here but never read.
    val expanded = index in expandedIndexesState.value
    // A toggle removes the index when the section is open and appends it when it is closed. For
    // example, [0] becomes [0, 1] when section 1 is tapped, and then [1] when section 0 is tapped.
    // The same list is assigned to both holders, so they stay equal as long as they started equal.
    FilterRow(
        vector = if (expanded) Iconz.ExpandLess else Iconz.ExpandMore,
        title = title,
        clickable = true,
        onClick = {
            val indexes = if (expanded) expandedIndexesState.value - index else expandedIndexesState.value + index
            expandedIndexesState.value = indexes
            expandedIndexes.value = indexes
        },
    )
    // A collapsed section does not compose its content at all, so none of its rows or dialogs
    // exist while it is closed.
    if (expanded) content()
}
