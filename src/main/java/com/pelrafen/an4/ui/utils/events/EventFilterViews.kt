/*
 * Compose UI for event-search filters. Each filter is a rounded surface row (FilterRowBase
 * wrapping FilterRow) showing an icon, a title and the current value, with a drop-down arrow when
 * the row is tappable and a clear button when it is clearable. Tapping a row sets a remembered
 * flag that composes a Dialog1 editor, and dismissing the dialog clears that flag. The filters
 * keep no filter values of their own: they read values from parameters and report edits through
 * callbacks, so the caller must pass the new value back before the row or dialog shows it.
 * EventsFilterView builds the time, camera, type and detector filters from an EventsState;
 * EventsAppearanceMenu and NewItemsView are stand-alone controls.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.DesktopWindows
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.TableRows
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material.icons.rounded.ViewList
import androidx.compose.material.icons.rounded.ViewModule
import androidx.compose.material.icons.rounded.ViewStream
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.vmda.Direction
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.an4.ui.utils.DialogDateTimePicker
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import java.text.DateFormat
import java.util.Date
import kotlin.math.roundToInt

/**
 * Shows one icon button per layout (list, tile, table, feed), and each button passes its
 * Appearance straight to onAppearanceChanged; it keeps no selection of its own and does not
 * highlight the current layout.
 */
@Composable
private fun AppearanceSwitch(
    onAppearanceChanged: (Appearance) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.S),
        verticalAlignment = Alignment.Top,
    ) {
        TextButton(
            onClick = { onAppearanceChanged(Appearance.LIST) },
            content = { Icon(imageVector = Iconz.ViewList, contentDescription = null) },
        )
        TextButton(
            onClick = { onAppearanceChanged(Appearance.TILE) },
            content = { Icon(imageVector = Iconz.ViewModule, contentDescription = null) },
        )
        TextButton(
            onClick = { onAppearanceChanged(Appearance.TABLE) },
            content = { Icon(imageVector = Iconz.TableRows, contentDescription = null) },
        )
        TextButton(
            onClick = { onAppearanceChanged(Appearance.FEED) },
            content = { Icon(imageVector = Iconz.ViewStream, contentDescription = null) },
        )
    }
}

/**
 * Overflow-menu button whose icon reflects the current layout, with the layout and image-crop
 * options inside the menu. The icon map is built once per composition by remember, so it is not
 * rebuilt on each recomposition.
 */
@Composable
fun EventsAppearanceMenu(
    appearance: Appearance,
    enabled: Boolean,
    onAppearanceChanged: (Appearance) -> Unit,
    onVisible: ((Boolean) -> Unit)? = null,
) {
    val appearances = remember {
        mapOf(
            Appearance.LIST to Iconz.ViewList,
            Appearance.TILE to Iconz.ViewModule,
            Appearance.TABLE to Iconz.TableRows,
            Appearance.FEED to Iconz.ViewStream,
        )
    }
    // Unknown appearances fall back to a generic icon
    val appearanceIcon = appearances[appearance] ?: Iconz.DesktopWindows
    // The icon and the string resource form the menu button, and the trailing lambda supplies the
    // menu body; EventsAppearanceMenuContent is built as a receiver and its invoke() draws the
    // options.
    OverflowMenuIcon(
        appearanceIcon,
        R.string.appearance,
    ) {
        // The enabled flag is the crop setting shown by the content, onVisible its callback.
        with(
            EventsAppearanceMenuContent(
                appearance = appearance,
                onAppearanceChanged = onAppearanceChanged,
                onCropPrefChanged = onVisible,
                cropImage = enabled,
            )
        ) { invoke() }
    }
}

/**
 * Builds the standard filter column from an EventsState. A filter whose callback is null is
 * omitted altogether, so a caller chooses which filters appear by which callbacks it passes. Each
 * filter sends its reset with its own empty marker: an empty string for the camera, -1 for the
 * type and null for the detector.
 */
@Composable
fun EventsFilterView(
    modifier: Modifier = Modifier,
    state: EventsState,
    onIntervalChange: ((FilterInterval) -> Unit)? = null,
    onCameraChange: (String) -> Unit = {},
    onTypeChange: ((Int) -> Unit)? = null,
    onDetectorChange: ((String?) -> Unit)? = null,
    hideCameras: Boolean = false,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Margin.M),
        horizontalAlignment = Alignment.Start
    ) {
        // Puts a small gap above the first filter; together with spacedBy this keeps the first row
        // off the top edge.
        Spacer(Modifier.size(Margin.S))
        // The time filter is shown only when a change callback exists. Previous and next step from
        // state.currentInterval, so repeated taps depend on the caller updating that state between
        // taps.
        onIntervalChange?.let {
            FilterTimeInterval(
                filterInterval = state.currentInterval,
                onSelect =  { onIntervalChange(it) },
                onPrev =  { onIntervalChange(state.currentInterval.prev()) },
                onNext =  { onIntervalChange(state.currentInterval.next()) }
            )
        }
        // An inactive camera keeps its display name with a "not active" suffix, so it can still be
        // chosen. Selection maps the dialog index back to an id by position in state.cameras, so
        // the shown list and the id list must stay in the same order. For example, index 2 picks
        // state.cameras[2].id.
        if (!hideCameras && state.cameras.isNotEmpty()) {
            FilterDialogList(
                image = Iconz.Videocam,
                titleId = R.string.event_filter_source,
                currentValue = state.currentCameraName.ifEmpty { stringResource(R.string.all) },
                values = state.cameras.map { camera ->
                    camera.displayName.let { if (camera.active) it else it + " (" + stringResource(R.string.not_active) + ")" }
                },
                withResetButton = state.currentCameraName.isNotEmpty(),
                onReset = { onCameraChange("") },
                onSelect = { i -> onCameraChange(state.cameras.map { it.id }[i]) }
            )
        }
        // Each entry in state.types is a pair of (id, label): the labels are listed and the ids
        // are sent. Clear is offered only when a type is set and more than one type exists, so a
        // lone type cannot be cleared.
        onTypeChange?.let {
            if (state.types.isNotEmpty()) {
                FilterDialogList(
                    image = Iconz.Notifications,
                    titleId = R.string.event_filter_type,
                    currentValue = state.currentEventTypeName.ifEmpty { stringResource(R.string.events_promt_choose_type) },
                    values = state.types.map { it.second },
                    withResetButton = state.currentEventTypeName.isNotEmpty() && state.types.size > 1,
                    onReset = { onTypeChange(-1) },
                    onSelect = { i -> onTypeChange(state.types.map { it.first }[i]) })
            }
        }
        // Detectors use the same pair layout as types, but clearing passes null, which the caller
        // receives as "all detectors".
        onDetectorChange?.let {
            if (state.detectors.isNotEmpty()) {
                FilterDialogList(
                    image = Iconz.Notifications,
                    titleId = R.string.detector,
                    currentValue = state.currentDetectorName.ifEmpty { stringResource(R.string.all) },
                    values = state.detectors.map { it.second },
                    withResetButton = state.currentDetectorName.isNotEmpty(),
                    onReset = { onDetectorChange(null) },
                    onSelect = { i -> onDetectorChange(state.detectors.map { it.first }[i]) })
            }
        }
        // Extra filters from the caller go below the built-in ones, inside the same spaced column.
        content()
    }
}

// Event filter composables for colour, count and list values: each keeps its dialog open state,
// shows a filter row and opens a selection dialog when the row is tapped.
@Composable
fun FilterColors(
    image: ImageVector,
    @StringRes titleId: Int,
    currentValue: VmdaSearchRequestBody.ObjectProperties.Color?,
    onSubmit: (VmdaSearchRequestBody.ObjectProperties.Color) -> Unit,
    onReset: (() -> Unit)? = remember { {} },
    withResetButton: Boolean = false,
) {
    // The dialog is composed only while this is true; dismissing or submitting the dialog resets it.
    val isVisible = remember { mutableStateOf(false) }
    // The colour filter draws a swatch of the current colour instead of a text value.
    // FilterColorsSwatch(currentValue) returns a composable, and the trailing () invokes it.
    FilterRowBase(
        image,
        titleId,
        onClick = { isVisible.value = true },
        clearable = withResetButton,
        onClear = onReset ?: {},
        content = {
            FilterColorsSwatch(currentValue)()
        }
    )
    // isVisible is handed to the dialog content, so the content can close the dialog itself as
    // well as through onDismiss.
    if (isVisible.value) {
        Dialog1(
            { isVisible.value = false },
            stringResource(id = titleId),
        ) {
            // The hue, saturation and brightness ranges start from currentValue; submitting sends
            // the chosen ranges to onSubmit and closes the dialog.
            with(FilterColorsContent(onSubmit, currentValue, isVisible)) { Content() }
        }
    }
}

/**
 * Counter filter whose row text is formatter(currentValue). The same text is passed into the
 * dialog, so the row and the dialog show identical wording.
 */
@Composable
fun FilterCount(
    image: ImageVector,
    @StringRes titleId: Int,
    currentValue: Int,
    formatter: (Int) -> String,
    onChange: (Int) -> Unit,
    withResetButton: Boolean = false,
    onReset: (() -> Unit)? = remember { {} },
) {
    // Dialog visibility survives recomposition but not removal of this composable from the tree.
    val isVisible = remember { mutableStateOf(false) }
    // Formatted once per composition and reused as the current value's label in the dialog.
    val valueFormatted = formatter(currentValue)
    FilterRowBase(
        image,
        titleId,
        valueFormatted,
        onClick = { isVisible.value = true },
        clearable = withResetButton,
        onClear = onReset ?: {},
    )
    // FilterCountContent returns a lambda that is invoked with the dialog's scope as its receiver
    // argument.
    if (isVisible.value) {
        Dialog1(
            { isVisible.value = false },
            stringResource(id = titleId),
        ) {
            // Each step button sends the new total through onChange; the dialog stays open.
            FilterCountContent(valueFormatted, onChange, currentValue, isVisible)(this)
        }
    }
}

/**
 * Single-choice list filter that reports the index of the chosen entry in values through onSelect;
 * the caller turns that index into its own id.
 */
@Composable
fun FilterDialogList(
    image: ImageVector,
    @StringRes titleId: Int,
    currentValue: String,
    values: List<String>,
    onSelect: (Int) -> Unit,
    enabled: Boolean = true,
    withResetButton: Boolean = false,
    onReset: (() -> Unit)? = remember { {} },
) {
    // Visibility flag shared with the dialog content, so choosing an item can close the dialog.
    val isVisible = remember { mutableStateOf(false) }
    // With an empty list the row shows the "no values" text instead of currentValue, whatever the
    // caller passed.
    val finalCurrentValue =
        if (values.isNotEmpty()) currentValue else stringResource(R.string.no_values)
    // Selecting only makes sense when there is more than one value to choose from
    val finalEnabled = enabled && values.size > 1
    // Arguments are passed by position, matching FilterRowBase's order: value, clickable, onClick,
    // clearable, onClear. For example, values = ["Cam 1"] gives finalEnabled = false, so there is
    // no arrow and no dialog, although a clear button can still show.
    FilterRowBase(
        image,
        titleId,
        finalCurrentValue,
        finalEnabled,
        { isVisible.value = true },
        withResetButton,
        onReset ?: {}
    )
    if (isVisible.value) {
        Dialog1(
            { isVisible.value = false },
            stringResource(id = titleId),
        ) {
            // FilterDialogListContent(values, onSelect, isVisible) returns a lambda that is
            // invoked here with the dialog's scope.
            FilterDialogListContent(values, onSelect, isVisible)(this)
        }
    }
}

/**
 * Multi-select list filter. Checkbox states come from isSelected(index) on every recomposition, so
 * a box changes only once the caller updates its selection in response to onSelect.
 */
@Composable
fun FilterDialogMutliselectList(
    image: ImageVector,
    @StringRes title: Int,
    subtitle: String,
    values: List<String>,
    isSelected: (Int) -> Boolean,
    onSelect: (Int, Boolean) -> Unit,
    isActive: Boolean = true,
    isEnabled: Boolean = false,
    onReset: () -> Unit = {},
) {
    // The flag is remembered even when no row is shown, so a dialog that is already open stays
    // open if values becomes empty.
    val isDialogVisible = remember { mutableStateOf(false) }

    // With no values the row is not composed at all, so the filter disappears instead of showing
    // an empty state.
    if (values.isNotEmpty()) {
        FilterRowBase(
            vector = image,
            title = title,
            currentValue = subtitle,
            clickable = isActive,
            onClick = { isDialogVisible.value = true },
            clearable = isEnabled,
            onClear = onReset,
        )
    }

    // The dialog lists every value with a checkbox. Changes are sent at once through onSelect, and
    // the OK button only closes the dialog.
    if (isDialogVisible.value) {
        Dialog1(
            onDismiss = { isDialogVisible.value = false },
            title = stringResource(id = title),
            content = {
                values.forEachIndexed { index, value ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // onCheckedChange gives the new checked state, which goes to onSelect
                        // together with the row's index.
                        Checkbox(
                            checked = isSelected(index),
                            onCheckedChange = { onSelect(index, it) },
                        )
                        Text(text = value)
                    }
                }
                TextButton(onClick = { isDialogVisible.value = false }) {
                    // The OK label uses the platform's android.R string, not an app resource.
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        )
    }
}

/**
 * Checkbox filter over every Direction constant. Selection state lives with the caller and is read
 * through isSelected.
 */
@Composable
fun FilterDirections(
    image: ImageVector,
    @StringRes title: Int,
    isSelected: (Direction) -> Boolean,
    onSelect: (Direction, Boolean) -> Unit,
    isEnabled: Boolean = false,
    onReset: () -> Unit = {},
) {
    // The flag is local to this composable, so each FilterDirections instance opens its own
    // dialog.
    val isDialogVisible = remember { mutableStateOf(false) }

    // The row passes no currentValue, so FilterRowBase's default empty string is shown and the
    // chosen directions are not summarised on the row.
    FilterRowBase(
        vector = image,
        title = title,
        onClick = { isDialogVisible.value = true },
        clearable = isEnabled,
        onClear = onReset,
    )

    if (isDialogVisible.value) {
        Dialog1(
            onDismiss = { isDialogVisible.value = false },
            title = stringResource(id = title),
            content = {
                Direction.entries.forEach { direction ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each toggle is reported at once with the direction and its new checked
                        // state; nothing is batched until OK.
                        Checkbox(
                            checked = isSelected(direction),
                            onCheckedChange = { onSelect(direction, it) },
                        )
                        // The label is the enum constant's name as declared, not a localized
                        // string.
                        Text(text = direction.name)
                    }
                }
                TextButton(onClick = { isDialogVisible.value = false }) {
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        )
    }
}


/**
 * Range filter over an Interval whose bounds a and b are fractions. The RangeSlider uses its
 * default 0..1 range, so for example a = 0.25 and b = 0.8 show as "25% .. 80%".
 */
@Composable
fun FilterRange(
    image: ImageVector,
    @StringRes title: Int,
    @StringRes label: Int,
    interval: Interval,
    onChange: (Interval) -> Unit,
    isEnabled: Boolean = false,
    onReset: () -> Unit = {},
) {
    // Local dialog flag; the interval itself is owned by the caller.
    val isDialogVisible = remember { mutableStateOf(false) }

    // A partial interval is shown as percentages
    val subtag = if (interval.isFull()) stringResource(id = com.pelrafen.an4.R.string.vmda_any)
    else "${(interval.a * 100).roundToInt()}% .. ${(interval.b * 100).roundToInt()}%"
    // The row shows either the "any" text or the rounded percentage range built in subtag.
    FilterRowBase(
        vector = image,
        title = title,
        currentValue = subtag,
        onClick = { isDialogVisible.value = true },
        clearable = isEnabled,
        onClear = onReset,
    )

    // Every slider drag sends a new Interval through onChange, so the caller is updated while the
    // thumbs move; OK and dismiss only close the dialog.
    if (isDialogVisible.value) {
        Dialog1(
            onDismiss = { isDialogVisible.value = false },
            title = stringResource(id = title),
            content = {
                Text(text = stringResource(id = label))
                RangeSlider(
                    value = interval.a..interval.b,
                    onValueChange = { onChange(Interval(it.start, it.endInclusive)) },
                )
                TextButton(onClick = { isDialogVisible.value = false }) {
                    // Closing keeps whatever onChange last reported; there is no cancel that rolls
                    // the value back.
                    Text(text = stringResource(id = android.R.string.ok))
                }
            }
        )
    }
}

/**
 * Basic filter row layout. The title takes the remaining width (weight 1f) and is cut to one line
 * with an ellipsis, while the value box on the right keeps its natural width and allows up to
 * three lines.
 */
@Composable
fun FilterRow(
    vector: ImageVector,
    @StringRes title: Int,
    currentValue: String? = null,
    content: @Composable () -> Unit = {},
    clickable: Boolean = false,
    onClick: () -> Unit = {},
    clearable: Boolean = false,
    onClear: () -> Unit = {}
) {
    // The row can take focus even when clicks are disabled. heightIn keeps it at least Size.S tall
    // when the text is short.
    Row(
        modifier = Modifier
            .clickable(enabled = clickable) { onClick() }
            .focusable()
            .padding(
                horizontal = Margin.M,
                vertical = Margin.S
            )
            .heightIn(min = Size.S),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Margin.S)
    ) {
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier
                .size(Margin.L)
                .align(Alignment.CenterVertically)
        )
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = Margin.T)
                .fillMaxWidth()
                .weight(1f),
            text = stringResource(title),
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The value box is end-aligned, so the value text and the extra content stack at its right
        // edge.
        Box(
            Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.CenterEnd
        ) {
            // bodyMedium becomes the default for anything inside the box, such as the content
            // slot; the value Text overrides it with bodyLarge.
            ProvideTextStyle(MaterialTheme.typography.bodyMedium) {
                // A null currentValue skips the text. Callers going through FilterRowBase always
                // pass a string, possibly empty, so for them a Text is always composed.
                if (currentValue != null) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterEnd),
                        text = currentValue,
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.End,
                        maxLines = 3
                    )
                }
                // The content slot is drawn in the same box after the value text, so both can
                // appear together.
                content()
            }
        }
        // The drop-down arrow animates in and out with clickable, as a cue that a tap opens
        // something.
        AnimatedVisibility(visible = clickable) {
            Icon(
                imageVector = Iconz.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier
                    .size(Size.T)
                    .align(Alignment.CenterVertically)
            )
        }
        // The clear action appears only while clearable is true, and it calls onClear directly
        // without opening any dialog.
        AnimatedVisibility(visible = clearable) {
            TextTip(
                icon = Iconz.Clear,
                text = stringResource(id = R.string.events_preset_filter_clear),
                onClick = onClear,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Wraps FilterRow in the shared rounded surface. Here clickable defaults to true (FilterRow
 * defaults to false) and currentValue defaults to an empty string instead of null.
 */
@Composable
private fun FilterRowBase(
    vector: ImageVector,
    @StringRes title: Int,
    currentValue: String = "",
    clickable: Boolean = true,
    onClick: () -> Unit,
    clearable: Boolean = false,
    onClear: () -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    // Zero shadow elevation keeps the row flat; only the surfaceVariant fill and the medium shape
    // set it apart from the background.
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant,
        shadowElevation = 0.dp,
    ) {
        // Arguments are forwarded by position, so changing FilterRow's parameter order would
        // silently mix up these values.
        FilterRow(vector, title, currentValue, content, clickable, onClick, clearable, onClear)
    }
}

/*
 * Filter row for the object width and height intervals, edited in a dialog.
 */
@Composable
fun FilterSize(
    image: ImageVector,
    @StringRes title: Int,
    @StringRes desc: Int,
    intervalWidth: Interval,
    onChangeWidth: (value: Interval) -> Unit,
    intervalHeight: Interval,
    onChangeHeight: (value: Interval) -> Unit,
    clearable: Boolean = false,
    clear: () -> Unit = { },
) {
    // Dialog visibility uses property delegation here rather than .value access; the effect is the
    // same.
    var openDialog by remember { mutableStateOf(false) }
    // A full interval shows the "any" text. Otherwise both bounds go through toPercent and are
    // shown as a range.
    val percentWidth = if (intervalWidth.isFull()) {
        stringResource(id = R.string.vmda_any)
    } else {
        "${intervalWidth.a.toPercent()}% .. ${intervalWidth.b.toPercent()}%"
    }
    val percentHeight = if (intervalHeight.isFull()) {
        stringResource(id = R.string.vmda_any)
    } else {
        "${intervalHeight.a.toPercent()}% .. ${intervalHeight.b.toPercent()}%"
    }
    // The row value has two lines, width and then height, which fits within FilterRow's three-line
    // limit.
    val stringDesc = stringResource(id = R.string.vmda_width) + ": " + percentWidth + "\n" +
        stringResource(id = R.string.vmda_height) + ": " + percentHeight

    FilterRowBase(
        image,
        title,
        stringDesc,
        onClick = { openDialog = true },
        clearable = clearable,
        onClear = clear
    )
    if (openDialog) {
        // The sliders edit the intervals through callbacks, and closing the dialog keeps the last
        // values reported.
        Dialog1(
            { openDialog = false },
            stringResource(id = title),
        ) {
            // Fixed 250 dp height, with the two range sliders at the sides and the labels in the
            // middle.
            Row(
                modifier = Modifier.height(250.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                // The slider on the left is bound to the height interval and onChangeHeight.
                ThumbnailRangeSlider(
                    rangeInterval = intervalHeight,
                    selectRangeInterval = onChangeHeight,
                )
                // The middle column takes the free width between the two sliders and centres its
                // labels.
                Column(
                    modifier = Modifier.weight(1f).fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = stringResource(id = desc),
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = stringResource(id = R.string.vmda_width),
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Text(
                        text = stringResource(id = R.string.vmda_height),
                        modifier = Modifier.padding(8.dp),
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The slider on the right is bound to the width interval and onChangeWidth.
                ThumbnailRangeSlider(
                    rangeInterval = intervalWidth,
                    selectRangeInterval = onChangeWidth,
                )
            }
        }
    }
}

/*
 * Filter by a text value.
 */
@Composable
fun FilterTextField(
    image: ImageVector,
    @StringRes title: Int,
    value: String,
    placeholder: String = "",
    onValueChange: (String) -> Unit,
    clearable: Boolean = false,
    clear: () -> Unit = { },
    content: @Composable () -> Unit = { },
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Same surface styling as FilterRowBase, but FilterRow is called directly and not clickable,
    // so there is no arrow and no dialog. Editing happens inline in the text field.
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant,
        shadowElevation = 0.dp,
    ) {
        FilterRow(
            image,
            title,
            content = {
                Row {
                    // Caller content sits before the text field in the same row.
                    content()
                    // The field is controlled: it shows value and reports each edit through
                    // onValueChange, so the caller must store the new text for typing to appear.
                    BasicTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(4.dp),
                        value = value,
                        onValueChange = onValueChange,
                        textStyle = MaterialTheme.typography.bodyMedium,
                        visualTransformation = visualTransformation,
                        decorationBox = { innerTextField ->
                            Box {
                                // placeholder is shown only while the field is empty
                                if (value.isEmpty()) {
                                    // The placeholder is drawn under innerTextField in the same
                                    // Box, and the cursor still comes from innerTextField.
                                    Text(
                                        text = placeholder,
                                        color = MaterialTheme.colorScheme.secondary,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                                // innerTextField must be called exactly once inside decorationBox,
                                // or the editable text is not drawn.
                                innerTextField()
                            }
                        }
                    )
                }
            },
            clearable = clearable,
            onClear = clear
        )
    }
}

/*
 * Filter by time interval.
 */
@Composable
fun FilterTimeInterval(
    modifier: Modifier = Modifier,
    filterInterval: FilterInterval,
    onSelect: (interval: FilterInterval) -> Unit,
    onPrev: () -> Unit,
    onNext: () -> Unit,
) {
    // Controls the calendar dialog that opens when the interval label is tapped.
    var open by remember { mutableStateOf(false) }
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant,
        shadowElevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The previous and next buttons call onPrev and onNext directly, without opening the
            // dialog.
            IconButton(
                icon = AppIcon.ArrowPrev,
                label = null,
                enabled = true,
                onClick = onPrev,
            )
            // The whole middle area, not only the text field, opens the interval dialog.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        open = true
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the localized name of the current interval, taken from
                // FilterInterval.nameOf.
                SuperNovaDefaultTextField(
                    modifier = Modifier.wrapContentWidth(),
                    text = stringResource(FilterInterval.nameOf(filterInterval)),
                    singleLine = true,
                    clickable = true,
                    leading = {
                        Icon(
                            AppIcon.CalendarSingle, contentDescription = null,
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                    }
                )
            }
            IconButton(
                icon = AppIcon.ArrowNext,
                label = stringResource(id = R.string.text_calendar_time_interval_forward),
                enabled = true,
                onClick = onNext,
            )
        }
    }
    // Picking a value closes the dialog first and then forwards the chosen FilterInterval to
    // onSelect.
    if (open) {
        Dialog1(
            { open = false },
            stringResource(id = R.string.event_filter_time_interval),
        ) {
            CalendarWithTimeSelect(
                onSelect = {
                    open = false
                    onSelect(it)
                }
            )
        }
    }
}

/**
 * Floating pill at the bottom centre of its parent, showing a new-events count; tapping it calls
 * onRefresh.
 */
@Composable
fun NewItemsView(
    count: Int,
    onRefresh: () -> Unit,
) {
    // fillMaxSize makes the Box cover its parent so that BottomCenter places the pill at the
    // bottom of that area.
    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.tertiary,
            shadowElevation = Margin.M,
            onClick = onRefresh,
        ) {
            Row(
                modifier = Modifier
                    .padding(all = Margin.S),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = Margin.S),
                    text = stringResource(id = R.string.new_events),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // sizeIn(minWidth = Size.T) keeps the count bubble at least Size.T wide, so a
                // single digit still gets a round badge.
                Box(
                    modifier = Modifier
                        .sizeIn(minWidth = Size.T)
                        .background(
                            color = MaterialTheme.colorScheme.onTertiary,
                            shape = CircleShape,
                        )
                        .padding(horizontal = Margin.S, vertical = Margin.T),
                    contentAlignment = Alignment.Center,
                ) {
                    // The count is passed through StringUtils.formatLargeCount before display, and
                    // its colour is the inverse of the bubble's onTertiary fill.
                    Text(
                        text = StringUtils.formatLargeCount(count),
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.tertiary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Date-time filter row. startTime is in epoch milliseconds and is shown with the default
 * DateFormat date-time style for the device locale.
 */
@Composable
fun FilterTimePicker(
    image: ImageVector,
    @StringRes stringId: Int,
    startTime: Long,
    onClear: () -> Unit,
    isExpand: Boolean = false,
    onSelect: (value: Long) -> Unit,
) {
    val isTimePickerVisible = remember { mutableStateOf(false) }
    // The start padding indents this row from the other filters.
    Box(modifier = Modifier.padding(start = Margin.L)) {
        // The clear button is shown only when isExpand is true, and it calls onClear.
        FilterRowBase(
            vector = image,
            title = stringId,
            currentValue = DateFormat.getDateTimeInstance().format(Date(startTime)),
            onClick = { isTimePickerVisible.value = true },
            clearable = isExpand,
            onClear = onClear,
        )
    }
    // The picker starts at startTime. The result is sent as milliseconds through onSelect before
    // the picker is hidden.
    if (isTimePickerVisible.value) {
        DialogDateTimePicker(
            millis = startTime,
            onDismiss = { isTimePickerVisible.value = false },
            onResult = {
                onSelect(it.timeInMillis)
                isTimePickerVisible.value = false
            }
        )
    }
}
