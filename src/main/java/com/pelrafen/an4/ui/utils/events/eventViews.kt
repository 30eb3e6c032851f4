/*
 * Compose building blocks for an events filter panel: percentage range sliders, a direction
 * dropdown, a size filter with a collapsed and an expanded state, a digits-only text display
 * transformation, date and time indicators that open a picker, a sticky header, and an animated
 * overlay that wires the filter panel to a view model. FilterRange and FilterSize build their
 * slider as movable content and hand it to FilterRowLoose, which places it after an icon.
 * RangeSliderWithName converts between Interval and the slider's range and reports each change
 * upward. FilterRange writes the slider's values back into the MutableState it is given, while
 * FilterDirections and TimeIndicators keep their selection and picker state in their own
 * remembered state.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.search.vmda.Direction
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.an4.ui.utils.DialogDateTimePicker
import com.pelrafen.an4.ui.utils.theme.AxxonTheme
import com.pelrafen.an4.ui.utils.theme.Iconz
import androidx.compose.material.icons.rounded.Numbers
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.TextFields
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.ui.theme.Margin
import com.google.accompanist.pager.ExperimentalPagerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import java.text.DateFormat
import java.util.Date

/**
 * Shows a single 0..1 range slider bound to state, where a null state is shown as 0..1. The
 * slider's working values live in min and max, and the content writes them back as a new Interval
 * every time it recomposes.
 */
@Composable
fun FilterRange(state: MutableState<Interval?>) {
    // Remembering the movableContentOf lambda keeps the slider and its remembered floats with the
    // same content instance when FilterRowLoose places it.
    val content: @Composable () -> Unit = remember {
        movableContentOf {
            // min and max are both keyed on the caller's a and b, so an outside change to state
            // re-seeds them. For example, state going from null to Interval(0.2, 0.6) changes the
            // keys from (0, 1) to (0.2, 0.6), and min restarts at 0.2.
            var min by remember(
                key1 = state.value?.a ?: 0f,
                key2 = state.value?.b ?: 1f
            ) {
                mutableFloatStateOf(
                    state.value?.a ?: 0f
                )
            }
            var max by remember(
                key1 = state.value?.a ?: 0f,
                key2 = state.value?.b ?: 1f
            ) {
                mutableFloatStateOf(
                    state.value?.b ?: 1f
                )
            }

            // A drag only updates min and max here. The recomposition this causes then pushes the
            // new pair into state at the write-back below.
            RangeSliderWithName(
                title = R.string.filter_range,
                interval = Interval(min, max),
                onValueChange = { interval ->
                    min = interval.a
                    max = interval.b
                }
            )

            // After this write the keys equal min and max, so when remember re-runs it re-seeds
            // the same numbers and the slider does not jump.
            state.value = Interval(min, max)
        }
    }

    // The 50.dp minimum icon width matches the one used by FilterSize.
    FilterRowLoose(
        icon = BuildMaterialsIcon.Straight.EllipsisH,
        minWidth = 50.dp,
        trailingColumn = content,
    )
}

@Preview(
    showBackground = true,
    showSystemUi = true,
)
@Composable
private fun PreviewFilterColors() {
    // Starts the preview with a hue range of 0..120 and partial saturation and brightness ranges.
    // onSubmit replaces the state, so a submitted color shows up again as currentValue.
    val state = remember {
        mutableStateOf(
            VmdaSearchRequestBody.ObjectProperties.Color(
                floatArrayOf(0f, 120f),
                floatArrayOf(0.3f, 0.7f),
                floatArrayOf(0.1f, 0.5f),
            )
        )
    }
    AxxonTheme {
        FilterColors(
            image = Iconz.Palette,
            titleId = R.string.vmda_color,
            currentValue = state.value,
            onSubmit = { state.value = it },
        )
    }
}

/**
 * Stacks integer, float and plain-text FilterTextField variants, each with its matching display
 * transformation.
 */
@Composable
private fun PreviewFilterTextField() {
    AxxonTheme {
        FilterTextField(
            image = Iconz.Numbers,
            title = R.string.vmda_count,
            value = 0L.toString(),
            placeholder = "Integer",
            onValueChange = {},
            visualTransformation = IntegerVisualTransformation()
        )
        Spacer(modifier = Modifier.height(8.dp))
        FilterTextField(
            image = Iconz.Numbers,
            title = R.string.vmda_size,
            value = 0f.toString(),
            placeholder = "Float",
            onValueChange = {},
            visualTransformation = FloatVisualTransformation()
        )
        Spacer(modifier = Modifier.height(8.dp))
        FilterTextField(
            image = Iconz.TextFields,
            title = R.string.search,
            value = "",
            placeholder = "Text",
            onValueChange = {},
            visualTransformation = NO_VISUAL_TRANSFORMATION
        )
    }
}

/**
 * Shows only the digits of the text, plus '.' when allowDot is set, without changing the stored
 * text. For example, "1a2.3" with allowDot is shown as "12.3" with keptIndices [0, 2, 3, 4].
 */
internal class ObjectBoundingBoxVisualTransformationFormatter(private val allowDot: Boolean) :
    VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.toString()
        // The predicate here and the one for keptIndices must stay the same, or the offset mapping
        // would point at the wrong characters.
        val formattedText = originalText.filter {
            if (allowDot && it == '.') return@filter true
            it in '0'..'9'
        }
        val transformedText = AnnotatedString(formattedText)
        // keptIndices holds the original position of each shown character, in order, so its size
        // equals the shown length.
        val keptIndices = originalText.indices.filter {
            (allowDot && originalText[it] == '.') || originalText[it] in '0'..'9'
        }
        val offsetMapping = object : OffsetMapping {
            // Counts the kept characters that lie before the cursor. For "1a2.3", original offset
            // 3 maps to 2, because only indices 0 and 2 are below 3.
            override fun originalToTransformed(offset: Int): Int =
                keptIndices.count { it < offset }

            // A shown offset at or past the end maps to the original length, so the cursor lands
            // after any trailing dropped characters. For "1a2.3", shown offset 4 maps to 5.
            override fun transformedToOriginal(offset: Int): Int =
                if (offset < keptIndices.size) keptIndices[offset] else originalText.length
        }

        return TransformedText(transformedText, offsetMapping)
    }
}

/**
 * A dropdown of Direction entries labelled by name. The choice stays in this composable's
 * remembered state and is not passed to any callback.
 */
@ExperimentalMaterial3Api
@Composable
fun FilterDirections() {
    // associateWith keeps declaration order, so the menu lists directions in enum order and the
    // first entry is the initial choice. elementAt(0) throws if Direction has no entries.
    val itemsMap = Direction.entries.associateWith { it.name }
    // The choice is held as a Pair so the menu can compare it with each entry's toPair() to place
    // the check mark.
    var directionItem by remember { mutableStateOf(itemsMap.entries.elementAt(0).toPair()) }

    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = ButtonDefaults.MinHeight)
            .fillMaxWidth()
            .padding(horizontal = Margin.M),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.events_filter_direction),
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.Start,
            modifier = Modifier.Companion.padding(horizontal = Margin.M),
        )
        // The weighted spacer takes the leftover width, which pushes the button to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        var isExpanded by remember {
            mutableStateOf(false)
        }

        // Each click toggles the menu. Selecting an item or tapping outside the menu closes it
        // again.
        OutlinedButton(
            colors = ButtonDefaults.buttonColors(
                contentColor = MaterialTheme.colorScheme.onSurface
            ),
            onClick = {
                isExpanded = !isExpanded
            }
        ) {
            Text(
                text = directionItem.second,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(end = Margin.M)
            )

            // Wrapping the icon and menu in a TopStart box anchors the menu at the icon, and the
            // 5.dp offset drops it just below.
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.TopStart)
            ) {
                Icon(
                    imageVector = BuildMaterialsIcon.Filled.ArrowDropDown,
                    modifier = Modifier,
                    contentDescription = "Directions"
                )
                DropdownMenu(
                    expanded = isExpanded,
                    onDismissRequest = { isExpanded = false },
                    offset = DpOffset(x = 0.dp, y = 5.dp)
                ) {
                    itemsMap.forEach {
                        // The leading check appears only on the entry equal to the current choice.
                        // Clicking an entry stores it and closes the menu.
                        DropdownMenuItem(
                            leadingIcon = {
                                if (directionItem == it.toPair())
                                    Icon(
                                        imageVector = BuildMaterialsIcon.Filled.Check,
                                        contentDescription = "Check"
                                    )
                            },
                            text = { Text(text = it.value) },
                            onClick = {
                                directionItem = it.toPair()
                                isExpanded = false
                            }
                        )
                    }
                }
            }
        }

    }
}

/**
 * Places a decorative icon with horizontal margin before the caller's content. Rows given the same
 * minWidth start their content at the same x, as long as no icon is wider than that width.
 */
@Composable
internal fun FilterRowLoose(
    icon: ImageVector,
    minWidth: Dp = 0.dp,
    trailingColumn: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            modifier = Modifier
                .padding(horizontal = Margin.M)
                .defaultMinSize(minWidth = minWidth),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface,
        )
        trailingColumn()
    }
}

/**
 * Previews FilterSize with value Interval(0, 1), so it takes the expanded branch, next to a
 * full-range color filter.
 */
@Preview
@Composable
private fun PreviewAdditionalFilters() {
    AxxonTheme {
        Row {
            FilterSize(
                vector = ImageVector.vectorResource(id = R.drawable.events_filter_size_horizontal),
                value = Interval(0f, 1f),
                range = Interval(0f, 1f),
                onPartialValueChange = {},
                onValueChangeFinished = {},
                iterable = false,
                validateValue = {},
                requiredFraction = 0,
                requiredValueRangeSteps = 0,
                localState = remember {
                    // A stub ILabel whose min is a random number from 1 to 100, chosen when the
                    // remember block first runs.
                    mutableStateOf<ILabel?>(object : ILabel {
                        override val length = 1
                        override fun invoke(p1: Any?): String = ""
                        override val min: Any = (1..100)
                            .random()
                    })
                },
                changeState = {},
                tooltipLabel = "w",
                stringRes = R.string.events_filter_height,
            )
            val color = remember {
                mutableStateOf(
                    VmdaSearchRequestBody.ObjectProperties.Color(
                        hueGrad = floatArrayOf(0f, 360f),
                        saturation = floatArrayOf(0f, 1f),
                        brightness = floatArrayOf(0f, 1f),
                    )
                )
            }
            FilterColors(
                image = Iconz.Palette,
                titleId = R.string.vmda_color,
                currentValue = color.value,
                onSubmit = { color.value = it },
            )
        }
    }
}

/**
 * Previews FilterDirections in the default locale and in Arabic, for right-to-left layout.
 */
@ExperimentalMaterial3Api
@ExperimentalPagerApi
@Composable
@Preview
@Preview(locale = "ar")
private fun RYEvents2() {
    AxxonTheme {
        FilterDirections()
    }
}

/**
 * A size filter that is collapsed when either bound of value is -1 and expanded otherwise.
 * Expanded, the slider follows value and reports drags through onPartialValueChange. Collapsed, it
 * shows range and keeps drags only in localStart and localEnd.
 */
@Composable
fun FilterSize(
    vector: ImageVector,
    validateValue: (Interval) -> Unit,
    value: Interval,
    range: Interval,
    onPartialValueChange: (Interval) -> Unit,
    onValueChangeFinished: (Interval) -> Unit,
    iterable: Boolean,
    changeState: () -> Unit,
    requiredValueRangeSteps: Int,
    requiredFraction: Int,
    @StringRes stringRes: Int,
    tooltipLabel: String? = null,
    localState: State<ILabel?>
) {
    // These are seeded from range once, with no remember key, so a later change to range does not
    // reset them.
    val localStart = remember {
        mutableStateOf(range.a)
    }
    val localEnd = remember {
        mutableStateOf(range.b)
    }
    // The target is the expanded flag. For example, value (-1, -1) gives false. The old content
    // fades out over 90 ms and the new one fades in over 220 ms after a 90 ms delay, so the two
    // barely overlap.
    AnimatedContent(transitionSpec = {
        fadeIn(animationSpec = tween(220, delayMillis = 90)) with
                fadeOut(animationSpec = tween(90))
    },
        label = "FilterSizeSomething", targetState = value.a != -1f && value.b != -1f) { expanded ->

        val content: @Composable () -> Unit = if (expanded) {

            movableContentOf {

                // On release, validateValue and then onValueChangeFinished both receive value, the
                // interval the caller last passed in, not the raw drag. The caller must fold
                // partial changes into value for the final report to include them.
                RangeSliderWithName(
                    title = stringRes,
                    interval = value,
                    onValueChange = { intervalF ->
                        onPartialValueChange(intervalF)
                    },
                    onValueChangeFinished = {
                        validateValue(value)
                        onValueChangeFinished(value)
                    }
                )

            }

        } else {
            // The collapsed slider shows range, and its drags reach only localStart and localEnd,
            // never the caller.
            movableContentOf {

                RangeSliderWithName(
                    interval = Interval(
                        a = range.a,
                        b = range.b
                    ),
                    onValueChange = { intervalF ->
                        val start = intervalF.a
                        val end = intervalF.b

                        localStart.value = start
                        localEnd.value = end
                    }
                )
            }
        }

        FilterRowLoose(
            icon = vector,
            minWidth = 50.dp,
            trailingColumn = content,
        )
    }

}

/**
 * Draws an optional heading, the two bounds as whole percents, and a RangeSlider on its default
 * 0..1 scale. A title of 0 skips the heading, because Android resource ids are never 0. For
 * example, Interval(0.25, 0.8) is labelled "25%" and "80%".
 */
@Composable
internal fun RangeSliderWithName(
    @StringRes title: Int = 0,
    interval: Interval,
    onValueChange: (Interval) -> Unit,
    onValueChangeFinished: () -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (title != 0) {
            Text(
                text = stringResource(id = title),
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.size(Margin.M))
        }
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "${interval.a.toPercent()}%",
                modifier = Modifier.align(Alignment.CenterStart),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = "${interval.b.toPercent()}%",
                modifier = Modifier.align(Alignment.CenterEnd),
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // The slider reports a ClosedFloatingPointRange, which is converted back into an Interval
        // of its start and endInclusive.
        RangeSlider(
            value = interval.asRange(),
            onValueChange = {
                onValueChange(Interval(it.start, it.endInclusive))
            },
            onValueChangeFinished = onValueChangeFinished,
        )
    }
}

/**
 * Clamps the value to 0..1, scales it by 100 and truncates toward zero. So 0.999 gives 99, 1.5
 * gives 100 and -0.2 gives 0.
 */
internal fun Float.toPercent(): Int = (coerceIn(0f, 1f) * 100).toInt()

/**
 * Checks TimeIndicator at 400 dp width under the Arabic and Turkish locales and at font scales 1
 * and 2.
 */
@Preview(
    showBackground = true,
    widthDp = 400
)
@Preview(
    widthDp = 400,
    heightDp = 650,
    group = "Preview with custom font scale",
    locale = "ar",
    name = "Arabic"
)
@Preview(
    widthDp = 400,
    locale = "tr",
    name = "Turkish font",
    fontScale = 1f
)
@Preview(
    fontScale = 1f,
    heightDp = 650,
    group = "Preview with custom font scale",
    name = "Default font scale"
)
@Preview(
    fontScale = 2f,
    heightDp = 650,
    group = "Preview with custom font scale",
    name = "Custom font scale"
)
@Composable
private fun PreviewTimeIndicator() {
    AxxonTheme {
        TimeIndicator(
            modifier = Modifier,
            label = "10:26:26",
            onClick = {},
        )
    }
}

/**
 * A rounded surface around a clickable label, used for each half of TimeIndicators.
 */
@Composable
private fun TimeIndicator(
    modifier: Modifier = Modifier,
    label: String,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
    ) {
        Label(text = label, onClick = onClick)
    }
}

/**
 * The date and the time of millis, each a tap away from its picker. A confirmed pick is passed
 * on in epoch milliseconds.
 */
@Composable
fun TimeIndicators(
    millis: Long,
    onCommit: (Long) -> Unit,
) {
    // null: no picker, false: the date picker, true: the time picker
    var picker by remember { mutableStateOf<Boolean?>(null) }
    // Both labels format the same millis with the medium date or time style of the default locale
    // and time zone.
    Row(horizontalArrangement = Arrangement.spacedBy(Margin.S)) {
        TimeIndicator(
            label = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis)),
            onClick = { picker = false },
        )
        TimeIndicator(
            label = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(Date(millis)),
            onClick = { picker = true },
        )
    }
    // The dialog exists only while picker is non-null. Dismissing it and confirming both clear
    // picker, and on confirm the dialog is closed before onCommit runs.
    picker?.let { showTime ->
        DialogDateTimePicker(
            millis = millis,
            showTime = showTime,
            onDismiss = { picker = null },
            onResult = {
                picker = null
                onCommit(it.timeInMillis)
            },
        )
    }
}

/**
 * clickable comes before padding, so the padded area is tappable too.
 */
@Composable
private fun Label(
    text: String,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = Margin.M, vertical = Margin.S),
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * Shows EventsFilter in the top-end corner while uiState.isFiltersViewVisible is true, and
 * forwards each of its callbacks to the matching view model call. isVMDA is true only while the
 * open dialog is VMDADetails.
 */
@Composable
private fun BoxScope.FiltersView(
    viewModel: IEventsVM,
    dialog: MutableState<IEventsVM.Dialog?>,
    scope: CoroutineScope,
    listState: LazyListState,
    personFiltersState: MutableState<IEventsVM.PersonFilters>,
    vmdaObjectFiltersExpandedIndexes: MutableStateFlow<List<Int>>,
    vmdaExpandedIndexesState: MutableState<List<Int>>,
) {
    // Reading the collected states here makes this composable recompose whenever the view model
    // emits a new ui state or new filters.
    val uiState = viewModel.uiState.collectAsState().value
    val filterState by viewModel.filters.collectAsState()
    // The panel slides by its full width plus this margin in pixels, so it starts and ends fully
    // past the margin. For example, a 300 px panel with a 16 px margin is shifted by 316 px.
    val marginPx = with(LocalDensity.current) { Margin.M.roundToPx() }
    AnimatedVisibility(
        modifier = Modifier.align(Alignment.TopEnd),
        visible = uiState.isFiltersViewVisible,
        enter = slideInHorizontally {
            it + marginPx
        } + fadeIn(),
        exit = slideOutHorizontally {
            it + marginPx
        } + fadeOut(),
    ) {

        EventsFilter(
            uiState = uiState,
            filterState = filterState,
            reset = {
                viewModel.fetchActions.clearFiltersRequest()
            },
            onTagSelected = {
                viewModel.fetchActions.selectTag(it)
            },
            useCaseById = {
                viewModel.getCameraName(it)
            },
            allCameras = {
                viewModel.fetchActions.setAllCameras()
            },
            openCameraSelectDialog = {
                viewModel.openCameraFilterSelectDialog()
            },
            changeCardIsClosed = {
                viewModel.changeCardIsClosed(it)
            },
            saved = {
                viewModel.saveFilters(it)
            },
            onProgressThumb = { range, duration ->
                viewModel.onProgressThumb(range = range, estimatedDuration = duration)
            },
            onProgressThumbImage = { viewModel.onProgressThumbImage(it) },
            setFilterRule = { filterRule, interval ->
                viewModel.setFilterRule(filterRule, interval)
            },
            seTypeObjectDetector = {
                viewModel.seTypeObjectDetector(it)
            },
            setTypeColor = {
                viewModel.setTypeColor(it)
            },
            setFilterRule2 = { it, type ->
                viewModel.setFilterRule(it, type)
            },
            personFiltersState = personFiltersState,
            vmdaObjectFiltersExpandedIndexes = vmdaObjectFiltersExpandedIndexes,
            vmdaExpandedIndexesState = vmdaExpandedIndexesState,
            isVMDA = dialog.value == IEventsVM.Dialog.VMDADetails,
        )
    }
}

/**
 * A centered pill whose color is onBackground at half alpha, with text in the background color, so
 * the header contrasts with the list behind it.
 */
@Composable
fun StickyHeaderView(
    name: String,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
            modifier = Modifier.align(Alignment.Center),
        ) {
            Text(
                text = name,
                modifier = Modifier.padding(horizontal = Margin.M, vertical = Margin.T),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.background,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Previews the tablet detection switch in the ON state, in the default locale and in Arabic.
 */
@Preview
@Preview(
    locale = "ar",
    name = "Arabic"
)
@Composable
private fun PreviewVMDATabletVisibilitySwitchingView() {
    AxxonTheme {
        Box {
            VMDATabletVisibilitySwitchingView(
                selectShowDetectionState = {},
                selectedShowDetection = ShowDetection.ON,
            )
        }
    }
}
