/*
 * Builds the camera screen's top bar and the controls reached from it, in Jetpack Compose. TopBars
 * observes the LiveData states of CameraModel and crossfades between a stream-title bar with
 * ToolbarActions and an events bar from CameraTitleEvents, with the edit state deciding which one
 * shows. User choices go back either through callbacks handed in by the caller or through direct
 * CameraModel calls such as changeStream, editMode and setPlayMethodAndSave, and new values come
 * back through the observed states on the next recomposition. Dialog visibility lives in
 * remembered MutableState flags inside each composable, so an open dialog is lost when its
 * composable leaves composition. An export-interval panel with date-time pickers and a resolution
 * chooser dialog complete the set.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ControlCamera
import androidx.compose.material.icons.rounded.FilterAlt
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.cameraEvents.EventTypeIcons
import com.pelrafen.an4.ui.cameraEvents.EventTypeNames
import com.pelrafen.an4.ui.utils.MaterialDateTimePicker
import com.pelrafen.an4.ui.utils.PlayMethodChooser
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.video.vlc.RotationAngle
import com.pelrafen.model.SearchType
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.MenuItem
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.PulseOnGrow
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import org.apache.commons.lang3.time.FastDateFormat
import timber.log.Timber
import java.text.DateFormat

@Composable
fun TopBars(
    model: CameraModel,
    alertsCount: Int,
    hasEvents: Boolean = true,
    searchType: SearchType,
    searchTypes: Set<SearchType>,
    onClickAlerts: () -> Unit,
    onPipCalled: () -> Unit,
    onFilter: () -> Unit,
    onEventSearchType: (SearchType) -> Unit
) {
    // Each observeAsState gets a freshly built default so the bar can compose before the LiveData
    // has emitted anything; until then every field shows that constructor's default.
    val state by model.state.observeAsState(CameraViewState())
    val stateTimeline by model.stateTimeline.observeAsState(TimelineState())
    val stateEdit by model.stateEdit.observeAsState(CameraEditState())
    val stateSettings by model.stateSettings.observeAsState(CameraSettingsState())

    // AnimatedContent is keyed on isEvents, so flipping it fades the old bar out while the new one
    // fades in. The branch below reads the lambda's targetState rather than stateEdit, which lets
    // the outgoing bar keep drawing its own branch during the fade.
    AnimatedContent(
        targetState = stateEdit.isEvents,
        transitionSpec = {
            fadeIn() togetherWith fadeOut()
        }
    ) { targetState ->
        when {
            // Normal mode: empty navigation slot, camera title with stream chooser, and the action
            // icons. The stream list follows stateTimeline.isArchive, so moving between live and
            // archive swaps the choices offered.
            !targetState -> {
                TopBar(
                    navigationIcon = {},
                    title = {
                        CameraTitleStreamChooser(
                            cameraName = state.name,
                            isArchive = stateTimeline.isArchive,
                            streamsState = stateSettings,
                            onChooseStream = { model.changeStream(it) }
                        )
                    },
                    actions = {
                        ToolbarActions(
                            model = model,
                            alertsCount = alertsCount,
                            onClickAlerts = onClickAlerts,
                            onPipCalled = onPipCalled,
                            onClickSearch = onFilter,
                            hasEvents = hasEvents
                        )
                    }
                )
            }

            else -> {
                // Events mode: closing passes null to model.editMode, the same call every close
                // button in this file uses to leave an edit mode.
                CameraTitleEvents(
                    searchTitle = state.name,
                    searchType = searchType,
                    availableSearchTypes = searchTypes,
                    onChooseSearchType = onEventSearchType,
                    onFilter = onFilter,
                    onClose = { model.editMode(null) }
                )
            }
        }
    }
}


/**
 * Shows the camera name, the current stream's name dimmed, and, when there is more than one stream
 * to pick from, a chevron whose row opens a dropdown. Picking an entry calls onChooseStream and
 * closes the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CameraTitleStreamChooser(
    cameraName: String,
    isArchive: Boolean,
    streamsState: CameraSettingsState,
    onChooseStream: (StreamItem) -> Unit,
) {
    // Live and archive keep separate lists and separate current selections; isArchive picks which
    // pair is used for both.
    val streams = if (isArchive) streamsState.archiveStreams else streamsState.liveStreams
    val currentStream = if (isArchive) streamsState.currentArchive else streamsState.currentLive
    // With zero or one stream there is nothing to choose: the row is not clickable and neither the
    // chevron nor the menu is composed.
    val showStreamChooser = streams.size > 1

    // expanded is set to true only by the row's click and set back to false only by choosing an
    // item or dismissing the menu; the box's onExpandedChange just logs and never changes it.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            Timber.d("fei onExpandedChange, expanded=$it")
        }
    ) {

        // menuAnchor ties the dropdown's position and width to this row.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.menuAnchor().clickable(enabled = showStreamChooser) { expanded = true }
        ) {

            Text(
                text = cameraName,
                style = MaterialTheme.typography.titleLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The chevron turns 180 degrees while the menu is open and back when it closes.
            if (showStreamChooser) {
                Icon(
                    modifier = Modifier
                        .padding(start = Margin.S, end = 10.dp)
                        .rotate(if (expanded) 180f else 0f),
                    painter = painterResource(id = R.drawable.ios_chevron_down_fill_toolbar),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }

            // currentStream can be null, for example before settings hold a selection; then only
            // the camera name and the chevron are shown.
            if (currentStream != null) {
                Text(
                    text = currentStream.name,
                    modifier = Modifier.alpha(0.5f),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }

        if (showStreamChooser) {
            // requiredSizeIn caps the menu at 600 by 400 dp however many streams there are.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.requiredSizeIn(maxWidth = 600.dp, maxHeight = 400.dp)
            ) {
                streams.fastForEach { stream ->
                    DropdownMenuItem(
                        text = {

                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(Margin.XS)
                            ) {

                                // Only the first matching flag picks the icon: a stream flagged
                                // both isEmbedded and isAia gets the embedded icon. A stream with
                                // none of the three flags gets no icon and its text starts the
                                // row.
                                when {
                                    stream.isEmbedded -> Icon(
                                        painter = painterResource(
                                            id = R.drawable.arhive_cms_hub
                                        ),
                                        contentDescription = null
                                    )

                                    stream.isHubCdn -> {
                                        Icon(
                                            painter = painterResource(id = R.drawable.archive_hub),
                                            contentDescription = null
                                        )
                                    }

                                    stream.isAia -> {
                                        Icon(
                                            painter = painterResource(id = R.drawable.archive_aia),
                                            contentDescription = null
                                        )
                                    }
                                }


                                Text(
                                    text = phrasedName(stream),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )

                            }
                        },
                        onClick = {
                            onChooseStream(stream)
                            expanded = false
                        },
                        enabled = true,
                        colors = MenuDefaults.itemColors(
                            textColor = MaterialTheme.colorScheme.onPrimaryContainer
                        ),
                        contentPadding = PaddingValues(horizontal = Margin.M, Margin.S),
                    )
                }
            }
        }
    }
}


/**
 * Turns a raw stream name into display text. Each of the placeholders {default}, {embedded} and
 * {noname} is replaced wherever it occurs with its localized string, so "{default}" becomes the
 * default_value text and "Cam {noname}" keeps "Cam " with the rest localized.
 */
@Composable
internal fun phrasedName(
    stream: StreamItem
): String {

    var sn = stream.name
        .replace("{default}", stringResource(R.string.default_value))
        .replace("{embedded}", stringResource(R.string.embedded))
        .replace("{noname}", stringResource(R.string.no_name))

    // The fallback applies only to archive streams whose name is still empty after replacement;
    // any other stream kind returns the empty string unchanged.
    if (sn.isEmpty() && stream is StreamItem.Archive) {
        // Embedded takes precedence over default: an archive flagged as both gets the embedded
        // label, and one flagged as neither gets no_name.
        sn = stream.archive.run {
            if (isEmbedded) stringResource(R.string.embedded) else {
                if (isDefault) stringResource(R.string.default_value) else stringResource(R.string.no_name)
            }
        }
    }

    return sn
}


/**
 * Panel with the begin and end of the export interval, each tappable to open a date-time picker,
 * plus the interval length, which turns to the error colour and adds a warning once it exceeds
 * CameraModel.exportIntervalWarningLength. Picked values go out through onBeginChange and
 * onEndChange; the panel shows them only when the caller passes an updated state back in.
 */
@Composable
internal fun ExportIntervalView(
    state: TimelineState,
    onBeginChange: (Long) -> Unit = {},
    onEndChange: (Long) -> Unit = {}
) {
    // The formatters are remembered so they are not looked up again on every recomposition; they
    // use the default locale as of first composition.
    val dateFormat = remember { FastDateFormat.getDateInstance(DateFormat.LONG) }
    val timeFormat = remember { FastDateFormat.getTimeInstance(DateFormat.MEDIUM) }

    // One open flag per picker; each is set by tapping its column and cleared by that picker's
    // dismiss or submit.
    val beginDateOpenState = remember { mutableStateOf(false) }
    val endDateOpenState = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.background.copy(alpha = 0.75f))
            .fillMaxWidth()
            .padding(
                start = Margin.L,
                end = Margin.L,
                bottom = Margin.S
            ),
        verticalArrangement = Arrangement.spacedBy(Margin.S),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Row(
            horizontalArrangement = Arrangement.spacedBy(Margin.S),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // begin and end are millisecond timestamps; each is shown as a time above a date by
            // ExportIntervalViewText.
            val beginDate = dateFormat.format(state.exportInterval.begin)
            val beginTime = timeFormat.format(state.exportInterval.begin)
            ExportIntervalViewText(beginDate, beginTime) { beginDateOpenState.value = true }

            Icon(
                imageVector = Iconz.Remove,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.contentColorFor(MaterialTheme.colorScheme.background),
            )

            val endDate = dateFormat.format(state.exportInterval.end)
            val endTime = timeFormat.format(state.exportInterval.end)
            ExportIntervalViewText(endDate, endTime) { endDateOpenState.value = true }
        }

        // The comparison is strict, so a length exactly equal to the limit is still shown in the
        // normal colour.
        val textError = state.exportInterval.length > CameraModel.exportIntervalWarningLength

        // animateColorAsState fades between the normal and error colour rather than switching at
        // once.
        val textColor by animateColorAsState(
            if (textError)
                MaterialTheme.colorScheme.error
            else
                MaterialTheme.colorScheme.contentColorFor(MaterialTheme.colorScheme.background)
        )

        // length is divided by 1000 with whole-number division, dropping the fraction: 90_500
        // becomes 90 seconds.
        Text(
            text = StringUtils.formatSecondsToHHMMSS(
                LocalContext.current,
                state.exportInterval.length.div(1000)
            ),
            color = textColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyLarge,
        )

        // The warning text appears and disappears with the same textError condition that drives
        // the colour.
        AnimatedVisibility(textError) {

            Text(
                text = stringResource(id = R.string.export_max_length),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }


    // The pickers are composed outside the Column as separate dialogs, limited to archiveInterval
    // and allowedPickerDays. Submit reports the value before closing; dismiss closes without
    // reporting anything.
    if (beginDateOpenState.value) {
        MaterialDateTimePicker(
            millis = state.exportInterval.begin,
            allowedRange = state.archiveInterval,
            list = state.allowedPickerDays,
            onDismiss = { beginDateOpenState.value = false },
            onSubmit = {
                onBeginChange(it)
                beginDateOpenState.value = false
            })
    }

    // Same flow as the begin picker, starting from the current end and reporting through
    // onEndChange.
    if (endDateOpenState.value) {
        MaterialDateTimePicker(
            millis = state.exportInterval.end,
            allowedRange = state.archiveInterval,
            list = state.allowedPickerDays,
            onDismiss = { endDateOpenState.value = false },
            onSubmit = {
                onEndChange(it)
                endDateOpenState.value = false
            })
    }
}


/**
 * The whole column is one click target, so tapping either the time or the date opens the same
 * picker.
 */
@Composable
private fun ExportIntervalViewText(
    date: String,
    time: String,
    onClick: () -> Unit = {},
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Margin.S),
        modifier = Modifier
            .clickable(onClick = onClick),
    ) {

        Text(
            text = time,
            color = MaterialTheme.colorScheme.contentColorFor(MaterialTheme.colorScheme.background),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyLarge,
        )

        Text(
            text = date,
            color = MaterialTheme.colorScheme.contentColorFor(MaterialTheme.colorScheme.background),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}


/**
 * Lists resolutions from two parallel resource arrays, marks the one equal to
 * currentMjpegResolution, and on tap reports the value and dismisses. The item at index i of
 * resolution_values is labelled with names[i], so resolution_names must have at least as many
 * entries as resolution_values.
 */
@Composable
internal fun ResolutionChooserDialog(
    currentMjpegResolution: Int,
    onChosen: (Int) -> Unit,
    onDismiss: () -> Unit
) {

    val context = LocalContext.current
    // Both arrays are read from resources once while the dialog stays in composition, not on every
    // recomposition.
    val values = remember {
        context.resources.getIntArray(R.array.resolution_values)
    }.asList()
    val names = remember {
        context.resources.getStringArray(R.array.resolution_names)
    }.asList()

    Dialog1(onDismiss, stringResource(id = R.string.quality_resolution)) {

        LazyColumn(verticalArrangement = Arrangement.spacedBy(Margin.M)) {
            itemsIndexed(values) { index, value ->
                val name = names[index]

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.clickable {
                        // The value is reported before the dialog is dismissed; tapping the
                        // already selected entry still calls onChosen.
                        onChosen(value)
                        onDismiss()
                    }
                ) {
                    // onClick = null leaves the radio button non-interactive so taps go to the
                    // row's clickable. If no value equals currentMjpegResolution, no radio is
                    // selected.
                    RadioButton(selected = value == currentMjpegResolution, onClick = null)

                    Text(text = name)
                }
            }
        }

        DialogButtons(
            onCancel = onDismiss
        )
    }
}


/**
 * Draws the action icons at the end of the top bar. In edit mode it shows only a close button,
 * preceded by search when the edit mode is events. Otherwise it shows search, alerts, dewarp and
 * PTZ entries, the overflow menu, and the settings and play-method dialogs that menu can open.
 */
@Composable
internal fun ToolbarActions(
    model: CameraModel,
    alertsCount: Int,
    onClickAlerts: () -> Unit,
    onPipCalled: () -> Unit,
    onClickSearch: () -> Unit,
    hasEvents: Boolean
) {
    val state by model.state.observeAsState(CameraViewState())
    val stateEdit by model.stateEdit.observeAsState(CameraEditState())
    val stateTimeline by model.stateTimeline.observeAsState(TimelineState())
    val stateSettings by model.stateSettings.observeAsState(CameraSettingsState())

    // isActivated chooses between edit-mode actions and the normal set; every close button here
    // calls editMode(null).
    if (stateEdit.isActivated) {
        when {
            stateEdit.isEvents -> {
                MenuItem(
                    icon = Iconz.Search,
                    contentColor = MaterialTheme.colorScheme.primary,
                    onClick = onClickSearch,
                )
                MenuItem(
                    icon = Iconz.Close,
                    onClick = { model.editMode(null) })
            }

            else -> {
                MenuItem(
                    icon = Iconz.Close,
                    onClick = {
                        model.editMode(null)
                    })
            }
        }
    } else {
        // tvMode is read from prefs once and remembered, so a change in prefs is seen only after
        // this branch leaves and re-enters composition.
        val tvMode = remember { App.component.prefs().tvMode }
        // The dialog flags are kept as MutableState objects so ToolbarActionsMenu can set them;
        // the delegated vars below read and write the same state.
        val cameraSettingsDialogState = remember { mutableStateOf(false) }
        val playMethodChooserState = remember { mutableStateOf(false) }
        var cameraSettingsDialog: Boolean by cameraSettingsDialogState
        var playMethodChooser: Boolean by playMethodChooserState

        // Search is hidden in TV mode and when the caller reports no events.
        if (!tvMode && hasEvents) {
            MenuItem(
                icon = Iconz.Search,
                contentColor = MaterialTheme.colorScheme.primary,
                onClick = onClickSearch
            )
        }

        // The alerts button exists only for a positive count; the count itself is what PulseOnGrow
        // receives as grow.
        if (alertsCount > 0) {
            PulseOnGrow(grow = alertsCount, growTo = 1.2f) {
                IconButton(onClick = onClickAlerts) {
                    // ToolbarActionsContent returns a composable lambda, which is invoked right
                    // away inside the button.
                    ToolbarActionsContent(alertsCount)()
                }
            }
        }

        // Comparing with true treats a feature missing from the map the same as false.
        if (state.features[Feature.Dewarp] == true) {
            val dewarp = painterResource(id = R.drawable.ic_dewarp2)
            MenuItem(painter = dewarp,
                onClick = { model.editMode(Feature.Dewarp) })
        }

        // PTZ is offered only while viewing live video; when isArchive becomes true the icon
        // disappears.
        if (state.features[Feature.Telemetry] == true && !stateTimeline.isArchive) {
            val ptz = rememberVectorPainter(image = Iconz.ControlCamera)
            MenuItem(painter = ptz,
                onClick = { model.editMode(Feature.Telemetry) })
        }

        if (!tvMode) {
            // ToolbarActionsMenu returns a function of the menu's scope, and it is applied to this
            // scope to fill the overflow menu.
            OverflowMenuIcon(Iconz.MoreVert, R.string.more) {
                ToolbarActionsMenu(
                    stateCamera = state,
                    stateTimeline = stateTimeline,
                    onPipCalled = onPipCalled,
                    stateSettings = stateSettings,
                    model = model,
                    openDialogPlayMethodChooser = playMethodChooserState,
                    showSettingsDialog = cameraSettingsDialogState,
                )(this)
            }
        }


        // Saving pushes all three values to the model, including ones the user left unchanged.
        if (cameraSettingsDialog) {
            CameraSettingsDialog(
                state = state,
                onDismiss = { cameraSettingsDialog = false },
                onSaveSettings = { rotationAngle, downloadPreviews, eventsOnTimeline ->
                    model.onRotationAngleChanged(rotationAngle)
                    model.onDownloadPreviewsChanged(downloadPreviews)
                    model.onEventsOnTimelineChanged(eventsOnTimeline)
                }
            )
        }

        // onSubmit here saves through the model but does not clear playMethodChooser; only
        // onDismiss does.
        if (playMethodChooser) {
            PlayMethodChooser(
                current = state.playMethod,
                keyframes = state.keyframes,
                methods = state.playMethods,
                onDismiss = { playMethodChooser = false },
                onSubmit = { playMethod, isKeyframes ->
                    model.setPlayMethodAndSave(playMethod, isKeyframes)
                })
        }
    }
}

/**
 * Edits rotation angle, events-on-timeline and download-previews as local copies and saves them
 * through onSaveSettings on confirm. The copies are seeded from state once, when the dialog enters
 * composition, so later state updates do not overwrite edits in progress.
 */
@Composable
private fun CameraSettingsDialog(
    state: CameraViewState,
    onSaveSettings: (RotationAngle, downloadPreviews: Boolean, eventsOnTimeline: Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    val prefs = remember { App.component.prefs() }
    val rotationAngle = remember { mutableStateOf(state.rotationAngle) }
    val downloadPreviews = remember { mutableStateOf(state.downloadPreviews) }
    val eventsOnTimeline = remember { mutableStateOf(state.eventsOnTimeline) }

    Dialog1(onDismiss, stringResource(id = R.string.video_parameters)) {

        Column(verticalArrangement = Arrangement.spacedBy(Margin.M)) {

            // The scroll state is remembered starting at position 0, so the scroll position
            // survives recomposition while the dialog is open.
            Column(modifier = Modifier.verticalScroll(remember { ScrollState(0) })) {
                RotationAngleSetting(angle = rotationAngle.value) {
                    rotationAngle.value = it
                }

                // The events and previews settings are shown only when their prefs allow it; a
                // hidden setting keeps its initial value and is saved unchanged.
                if (prefs.swEventsPanelVisibility) {
                    EventsOnTimelineSetting(value = eventsOnTimeline.value) {
                        eventsOnTimeline.value = it
                    }
                }

                if (prefs.swPreviewsVisibility) {
                    DownloadPreviewsSetting(value = downloadPreviews.value) {
                        downloadPreviews.value = it
                    }
                }
            }

            DialogButtons(
                cancelText = android.R.string.cancel,
                onCancel = onDismiss,
                confirmText = android.R.string.ok,
                onConfirm = if ((rotationAngle.value != state.rotationAngle) ||
                    (downloadPreviews.value != state.downloadPreviews) || (eventsOnTimeline.value != state.eventsOnTimeline)
                ) {
                    { onSaveSettings(rotationAngle.value, downloadPreviews.value, eventsOnTimeline.value) }
                } else null
            )
        }
    }
}

/**
 * Events-mode top bar: an icon for the current search type, a title that opens a dropdown of the
 * available search types, and filter and close actions. Choosing a type calls onChooseSearchType
 * and closes the menu; filter and close simply forward to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CameraTitleEvents(
    searchTitle: String,
    searchType: SearchType,
    availableSearchTypes: Set<SearchType>,
    onChooseSearchType: (SearchType) -> Unit,
    onFilter: () -> Unit,
    onClose: () -> Unit,
) {

    TopBar(
        title = {

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                // Each search type has its icon and name in EventTypeIcons and EventTypeNames.
                val icons = EventTypeIcons()
                // Both maps are keyed by SearchType and lookups can miss; a miss falls back to the
                // Notifications icon and the R.string.events label.
                val names = EventTypeNames()
                Icon(
                    imageVector = icons[searchType] ?: Iconz.Notifications,
                    contentDescription = null
                )

                // Unlike the stream chooser, here the box's onExpandedChange sets expanded as
                // well, and the row's click toggles it through the same listener.
                var expanded by remember { mutableStateOf(false) }
                val onExpandedChangeListener: (Boolean) -> Unit = {
                    expanded = it
                }

                ExposedDropdownMenuBox(
                    expanded = expanded,
                    onExpandedChange = onExpandedChangeListener,
                ) {

                    val interactionSource = remember { MutableInteractionSource() }

                    // indication = null removes the ripple; the row is clipped to a circle.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                            .clip(CircleShape)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { onExpandedChangeListener(!expanded) })
                    ) {

                        // The title is the type's name, followed by ", " and searchTitle when
                        // searchTitle is not blank; an empty or whitespace-only title leaves just
                        // the name.
                        Text(
                            text = "${stringResource(id = names[searchType] ?: R.string.events)}${
                                if (searchTitle.isNotBlank()) ", $searchTitle" else ""
                            }",
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(
                                start = 2.dp,
                                top = 2.dp,
                                end = 2.dp,
                                bottom = 2.dp
                            )
                        )

                        Icon(
                            painter = painterResource(id = R.drawable.ios_chevron_down_fill_toolbar),
                            contentDescription = null
                        )
                    }

                    ExposedDropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        modifier = Modifier.requiredSizeIn(maxWidth = 600.dp, maxHeight = 400.dp)
                    ) {

                        // Sorting by enum ordinal gives the declaration order every time, whatever
                        // the Set's own iteration order is.
                        availableSearchTypes.sortedWith(compareBy { it.ordinal }).fastForEach {
                            DropdownMenuItem(
                                text = {

                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(Margin.XS)
                                    ) {

                                        Icon(
                                            imageVector = icons[it] ?: Iconz.Notifications,
                                            contentDescription = null
                                        )


                                        // Every menu entry repeats the same searchTitle suffix as
                                        // the bar's title.
                                        Text(
                                            text = "${stringResource(id = names[it] ?: R.string.events)}${
                                                if (searchTitle.isNotBlank()) ", $searchTitle" else ""
                                            }",
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )

                                    }
                                },
                                onClick = {
                                    onChooseSearchType(it)
                                    expanded = false
                                },
                                enabled = true,
                                colors = MenuDefaults.itemColors(textColor = MaterialTheme.colorScheme.onPrimaryContainer),
                                contentPadding = PaddingValues(horizontal = Margin.M, Margin.S)
                            )
                        }
                    }
                }
            }
        },
        actions = {
            MenuItem(
                icon = Iconz.FilterAlt,
                contentColor = MaterialTheme.colorScheme.primary,
                onClick = onFilter,
            )
            MenuItem(
                icon = Iconz.Close,
                onClick = onClose
            )
        }
    )
}

/**
 * Fixed-height bar row with a half-transparent background: navigation slot, then the title in
 * whatever width is left, then the actions.
 */
@Composable
internal fun TopBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Providing LocalContentColor makes icons and text without an explicit colour contrast with
    // the background colour.
    CompositionLocalProvider(
        LocalContentColor provides contentColorFor(MaterialTheme.colorScheme.background)) {

        // The caller's modifier is chained after the built-in background, size and padding through
        // then, so it applies inside them rather than replacing them.
        Row(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.background.copy(alpha = 0.5f))
                .fillMaxWidth()
                .height(Size.L)
                .padding(start = Margin.L, end = Margin.S)
                .then(modifier),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            navigationIcon()

            // weight(1f) gives the title all width left after the navigation icon and actions are
            // measured, which keeps the actions pinned at the end.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                title()
            }

            actions()
        }
    }
}
