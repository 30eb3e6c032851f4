/*
 * Builds the settings screens: a scaffold that hosts a scrollable column of preference rows, and
 * the row types that read and write SettingValueState holders. PrefsScreen supplies the toolbar,
 * an optional back arrow and a SnackbarHostState that it passes into the content. Every row type
 * draws its card through PrefViewBase, which takes the caller's click modifier, an optional icon,
 * a title and subtitle block, and trailing content. Rows that edit a value write it into the given
 * state first and then call the caller's callback. The list, multiselect and text-input rows each
 * keep a remembered flag that opens their dialog.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.ButtonsRegulator
import com.pelrafen.utils.ui.DialogTextInput
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import timber.log.Timber

/**
 * Wraps the String overload and turns a resource id into text. A title of 0 becomes an empty
 * string, so the String overload then shows no back arrow.
 */
@Composable
fun PrefsScreen(
    modifier: Modifier = Modifier,
    title: Int,
    navController: NavController,
    content: @Composable ColumnScope.(snackbarHostState: SnackbarHostState) -> Unit
) {
    // Keyed on Unit, so the effect runs once when the screen enters composition and not on
    // recomposition. It logs and reports the route of the back stack entry current at that moment.
    // Without an entry, the route is an empty string.
    DisposableEffect(Unit) {
        val route = navController.currentBackStackEntry?.destination?.route.orEmpty()
        Timber.i("SHOW PREFERENCES route=$route")
        App.component.analytics().screenShown(route)
        onDispose {}
    }

    PrefsScreen(
        modifier,
        if (title != 0) stringResource(title) else "",
        navController,
        content
    )
}

/**
 * Takes a screen title that is already resolved. The toolbar always shows the fixed settings
 * label, and this title appears as its subtitle.
 */
@Composable
fun PrefsScreen(
    modifier: Modifier = Modifier,
    title: String = "",
    navController: NavController,
    content: @Composable ColumnScope.(snackbarHostState: SnackbarHostState) -> Unit
) {
    // Remembered so that the same host survives recomposition. It is handed to content, which lets
    // preference rows show snackbars in this scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    // back navigation is offered only for a titled screen that has somewhere to go back to
    val navIcon: (@Composable () -> Unit)? =
        if (title.isNotEmpty() && (navController.previousBackStackEntry != null ||
                    navController.currentDestination?.route == NavTarget.SettingsRoot().route)
        ) {
            {
                // navigateUp pops this screen. The arrow is also offered on the settings root
                // route when no previous entry exists.
                IconButton(onClick = { navController.navigateUp() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                }
            }
        } else null
    Scaffold(topBar = {
        Toolbar(
            title = stringResource(R.string.settings),
            subtitle = title,
            navigationIcon = navIcon
        )

    }, snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // One scroll state is shared by the scrollbar and the scroll modifier, so the bar
            // tracks the actual scroll position.
            val scrollState = rememberScrollState()
            // The column is capped at Size.h3 and centred, so wide screens show a centred strip.
            // The caller's modifier comes last in the chain, after the horizontal margin.
            Column(
                modifier = Modifier
                    .widthIn(max = Size.h3)
                    .align(Alignment.TopCenter)
                    .verticalScrollbar(scrollState)
                    .verticalScroll(scrollState)
                    .padding(horizontal = Margin.m)
                    .then(modifier),
                verticalArrangement = Arrangement.spacedBy(Margin.spacing),
            ) {
                // Runs in ColumnScope, so rows are stacked with Margin.spacing between them.
                content(snackbarHostState)
            }
        }
    }
}

/**
 * Shared card layout for every preference row. The modifier goes on the inner Row rather than the
 * Card, so a clickable modifier covers the whole row area inside the card.
 */
@Composable
private fun PrefViewBase(
    modifier: Modifier = Modifier,
    imageVector: ImageVector? = null,
    title: String,
    subtitle: String = "",
    content: @Composable RowScope.() -> Unit = {}
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = MaterialTheme.shapes.medium
    ) {
        Row(
            modifier = Modifier.then(modifier),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Margin.m)
        ) {
            // The icon sits in a fixed Size.m box, so rows with different icons keep their text
            // aligned.
            imageVector?.let {
                Box(Modifier.size(Size.m), contentAlignment = Alignment.Center) {
                    Icon(it, null)
                }
            }
            // weight(1f) makes the text column take all width not used by the icon and trailing
            // content, which pushes the trailing content to the end edge.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = Margin.m)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(Margin.s)
            ) {
                Text(title, maxLines = 2, style = MaterialTheme.typography.titleMedium)
                // An empty subtitle adds no second line, so title-only rows stay compact.
                if (subtitle.isNotEmpty()) {
                    Text(subtitle, style = MaterialTheme.typography.bodySmall)
                }
            }
            content()
        }
    }
}

/**
 * The title id is always resolved, so it must be a real string resource. A subtitle of 0 means no
 * subtitle.
 */
@Composable
fun PrefAction(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: Int,
    subtitle: Int = 0,
    onClick: () -> Unit = {}
) = PrefAction(
    modifier,
    icon,
    stringResource(title),
    if (subtitle != 0) stringResource(subtitle) else "",
    onClick
)

/**
 * Its only behaviour is the click handler. It has no trailing content.
 */
@Composable
fun PrefAction(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String,
    subtitle: String = "",
    onClick: () -> Unit = {}
) = PrefViewBase(
    modifier = modifier.clickable { onClick() },
    imageVector = icon,
    title = title,
    subtitle = subtitle
)

/**
 * Resolves resource ids the same way as PrefAction, then delegates to the String overload.
 */
@Composable
fun PrefCheckbox(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: Int,
    subtitle: Int = 0,
    state: SettingValueState<Boolean> = rememberBooleanSettingState(false),
    onChanged: (Boolean) -> Unit = {}
) = PrefCheckbox(
    modifier,
    icon,
    stringResource(title),
    if (subtitle != 0) stringResource(subtitle) else "",
    state,
    onChanged
)

/**
 * The row click and the checkbox itself both change the value. Each path writes the state before
 * calling onChanged, so the callback and later reads see the same new value.
 */
@Composable
fun PrefCheckbox(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String,
    subtitle: String = "",
    state: SettingValueState<Boolean> = rememberBooleanSettingState(false),
    onChanged: (Boolean) -> Unit = {}
) {
    PrefViewBase(
        modifier = modifier.clickable {
            // Flips the current value. For example, false becomes true, and onChanged then
            // receives true.
            state.value = state.value.not()
            onChanged(state.value)
        },
        imageVector = icon,
        title = title,
        subtitle = subtitle
    ) {
        // The checkbox is driven purely by state.value, so it redraws whenever the state holder
        // changes.
        Checkbox(
            checked = state.value,
            onCheckedChange = {
                state.value = it
                onChanged(it)
            }
        )
    }
}

/**
 * The title is a required resource id and is always resolved. Content is placed below it with
 * Margin.s spacing.
 */
@Composable
fun PrefGroup(
    modifier: Modifier = Modifier,
    title: Int,
    content: @Composable () -> Unit
) {
    // The elevation is zero and the colour is the surface colour, so the group is set apart only
    // by its shape and its coloured heading.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .then(modifier),
            verticalArrangement = Arrangement.spacedBy(Margin.s)
        ) {
            // The heading is limited to one line and tinted with the primary colour.
            Text(
                stringResource(title),
                modifier = Modifier.padding(start = Size.t, top = Margin.l, bottom = Margin.l),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            content()
        }
    }
}

/**
 * Shows the current text as trailing content and edits it in a dialog. Nothing is written while
 * the user types; the state changes only on submit.
 */
@Composable
fun PrefInput(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String,
    state: SettingValueState<String>,
    options: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
    onChanged: (String) -> Unit
) {
    // Remembered per composable instance, so the dialog stays open across recomposition until it
    // is submitted or dismissed.
    var showDialog by remember { mutableStateOf(false) }
    PrefViewBase(
        modifier = modifier.clickable { showDialog = true },
        imageVector = icon,
        title = title
    ) {
        Text(
            state.value,
            modifier = Modifier.padding(horizontal = Margin.s),
            style = MaterialTheme.typography.bodyLarge
        )
    }

    // The dialog starts from the value held when it opened. Dismissing it leaves the state and
    // callback untouched.
    if (showDialog) {
        DialogTextInput(
            title = title,
            initialValue = state.value,
            options = options,
            onSubmit = {
                state.value = it
                onChanged(it)
                showDialog = false
            },
            onDismiss = { showDialog = false },
        )
    }
}

/**
 * Single-choice list keyed by index: state.value is the index of the chosen entry in items. The
 * function maps that index to the subtitle text. The default function returns an empty string,
 * which leaves the subtitle hidden.
 */
@Composable
fun PrefItemsList(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String,
    function: @Composable (value: Int) -> String = { "" },
    items: List<String>,
    checkedList: Boolean = true,
    state: SettingValueState<Int>,
    onSelected: (Int) -> Unit
) {
    // Opened only when items is not empty, so clicking a row with no options does nothing.
    var showDropdown by remember { mutableStateOf(false) }
    // Called during composition with the current index, so the subtitle follows the state on each
    // recomposition.
    val value = function(state.value)
    PrefViewBase(
        modifier = modifier.clickable { showDropdown = items.isNotEmpty() },
        imageVector = icon,
        title = title,
        subtitle = value
    )
    // With usePlatformDefaultWidth off, the surface's requiredWidth of Size.h3 sets the dialog
    // width instead of the platform default.
    if (showDropdown) {
        Dialog(
            onDismissRequest = { showDropdown = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            Surface(
                modifier = Modifier
                    .requiredWidth(Size.h3)
                    .padding(horizontal = Margin.spacing)
                    .wrapContentHeight(),
                shape = MaterialTheme.shapes.medium,
            ) {
                // When state.value is out of range, for example -1, no row counts as selected and
                // every row is clickable.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = Margin.s),
                    content = {
                        itemsIndexed(items) { index, item ->
                            val selected = index == state.value
                            // The selected row is disabled for clicks, so choosing the current
                            // entry again does not call onSelected. The dialog then stays open
                            // until it is dismissed.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(enabled = !selected) {
                                        // The state is written before the callback, so onSelected
                                        // and the next recomposition agree on the new index.
                                        state.value = index
                                        onSelected(index)
                                        showDropdown = false
                                    }
                                    .padding(horizontal = Margin.spacing, vertical = Margin.xs),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(Margin.m)
                            ) {
                                // The weight pushes the check mark to the end edge.
                                Text(item, modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
                                // checkedList only controls the check mark. Selection and
                                // disabling work the same either way.
                                if (selected && checkedList) {
                                    Icon(Icons.Default.Check, null)
                                }
                            }
                            // Dividers go between rows only. For three items, rows 0 and 1 get one
                            // each and row 2 does not.
                            if (index < items.lastIndex) {
                                HorizontalDivider()
                            }
                        }
                    }
                )
            }
        }
    }
}

/**
 * The opt-in is needed for stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PrefItemsListMultiselect(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String,
    function: @Composable (value: Int) -> String = { "" },
    items: List<String>,
    onSelected: (List<Int>) -> Unit
) {
    // Like the list dialog flag, it opens only when there are items.
    var showDialog by remember { mutableStateOf(false) }
    PrefViewBase(
        modifier = modifier.clickable { showDialog = items.isNotEmpty() },
        imageVector = icon,
        title = title,
        subtitle = function(0)
    )
    // Uses the same dialog sizing as PrefItemsList, so both pickers have the same width.
    if (showDialog) {
        Dialog(
            onDismissRequest = { showDialog = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            Surface(
                modifier = Modifier
                    .requiredWidth(Size.h3)
                    .padding(horizontal = Margin.spacing)
                    .wrapContentHeight(),
                shape = MaterialTheme.shapes.medium,
            ) {
                // The sticky header keeps the title and its divider pinned at the top while the
                // items scroll beneath.
                LazyColumn(modifier = Modifier.fillMaxWidth(), content = {
                    stickyHeader {
                        Text(title)
                        HorizontalDivider()
                    }

                    itemsIndexed(items) { index, item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The callback receives only the clicked index. For example,
                                    // tapping the third item gives listOf(2).
                                    onSelected(listOf(index))
                                    showDialog = false
                                }
                                .padding(horizontal = Margin.spacing, vertical = Margin.xs),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(Margin.m),
                        ) {
                            // The checkbox is always unchecked. With onCheckedChange set to null
                            // it takes no input of its own, so taps reach the row's clickable.
                            Checkbox(
                                checked = false,
                                onCheckedChange = null
                            )
                            Text(item, modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
                        }
                        // The divider logic matches the single-choice list: there is no divider
                        // after the last row.
                        if (index < items.lastIndex) {
                            HorizontalDivider()
                        }
                    }
                })
            }
        }
    }
}

/**
 * Shows a caller-formatted value between remove and add buttons. Each press is forwarded to the
 * caller through onDelta.
 */
@Composable
fun PrefRegulator(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    title: String,
    value: String,
    remove: ImageVector = Iconz.Remove,
    add: ImageVector = Iconz.Add,
    onDelta: (Int) -> Unit = {}
) {
    // Destructuring takes the first of the created requesters. Remembering it keeps the same
    // requester attached to the regulator across recomposition.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    PrefViewBase(
        // the modifier is applied after the click handler
        modifier = Modifier
            .clickable { focusRequester.requestFocus() }
            .then(modifier),
        imageVector = icon,
        title = title
    ) {
        // The requester is attached here. A click on the row therefore moves focus to the
        // regulator buttons rather than changing the value.
        ButtonsRegulator(Modifier.focusRequester(focusRequester), remove, add, onDelta) {
            Text(value)
        }
    }

}

/**
 * The entry's icon and title come from the target. screen.name is resolved as a string resource id
 * here.
 */
@Composable
fun RootPrefItem(navController: NavController, screen: NavTarget) = PrefAction(
    icon = screen.icon,
    title = stringResource(screen.name),
    onClick = { navigateToPrefTarget(screen, navController) }
)

/** Opens a settings screen from the root list. */
internal fun navigateToPrefTarget(screen: NavTarget, navController: NavController) {
    // The screen is reported to analytics before navigating. The label embeds screen.name as it is
    // stored, without resolving it.
    App.component.analytics().screenShown("Preferences: ${screen.name}")
    navController.navigate(screen.route)
}
