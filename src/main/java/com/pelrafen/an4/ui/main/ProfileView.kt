/*
 * Builds the main profile screen: ProfileView gets a MainModel from App.component, observes its
 * LiveData state and maps each AccountAction to a model call, a backstack push or a local dialog
 * flag. The local dialog holders are handed to ProfileViewContent so child UI can open dialogs,
 * which ProfileView then draws after its Scaffold. A connecting overlay follows state.connecting,
 * and service discovery runs only while the screen is composed. The internal composables lay out
 * the account header, the domain row, the account menu and the services card, and ModalListView is
 * a searchable list body for modal dialogs.
 */
package com.pelrafen.an4.ui.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.rounded.AccountBox
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.edit_connection.DialogEditConnection
import com.pelrafen.an4.ui.share_qr.ShareServerQrDialog
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogTextInput
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.push
import com.squareup.phrase.Phrase
import kotlinx.coroutines.delay

@Composable
fun ProfileView(
    reinit: Boolean = false
) {
    // The factory ignores modelClass and returns whatever App.component.mainViewModel() supplies,
    // cast to T. The fixed key "x" makes later calls from the same ViewModelStoreOwner reuse that
    // stored instance instead of building another.
    val model = viewModel<MainModel>(key = "x", factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return App.component.mainViewModel() as T
        }
    })

    // MainState() is the value used until the LiveData first emits, so the first frame draws an
    // empty state rather than waiting.
    val state = model.state.observeAsState(MainState()).value
    // Each holder below is null or false while its dialog is closed. Setting it, either here or
    // from children through ProfileViewContent, opens the matching dialog drawn at the end of this
    // function.
    val dialog = remember { mutableStateOf<MainState.ListItem?>(null) }
    val dialogQR = remember { mutableStateOf<MainState.ListItem?>(null) }
    val showConnectingOverlay = remember { mutableStateOf(false) }
    val accountsDialog = remember { mutableStateOf(false) }
    val dialogEdit = remember { mutableStateOf<MainState.ListItem?>(null) }
    // The preference is read once while this composable stays in composition, so a later change to
    // tvMode is not picked up until the screen is recreated.
    val isTVMode = remember { App.component.prefs().tvMode }
    val isEditModeEnabled = state.isEditMode
    // The handler is enabled only in edit mode. Back then leaves edit mode; otherwise back goes to
    // the normal back handling.
    BackHandler(isEditModeEnabled) {
        model.cancelEditMode()
    }
    // This runs on first composition and again whenever reinit changes. Only a true value
    // re-initialises the model with the Profile target.
    LaunchedEffect(reinit) {
        if (reinit) {
            model.init(target = NavTarget.Profile())
        }
    }
    // The Unit key ties this effect to the screen's lifetime. Discovery starts once on entry
    // unless in TV mode, while stopServiceDiscovery is called on disposal in both modes.
    DisposableEffect(Unit) {
        if (!isTVMode) {
            model.startServiceDiscovery()
        }
        onDispose {
            model.stopServiceDiscovery()
        }
    }
    // Logout does not log out directly: it stores the item so the confirmation dialog below
    // appears. DialogDomains only flips a local flag, whereas DialogAccounts goes through the
    // model. Navigation uses App.backstack?, so nothing is pushed while it is null.
    val onAccountAction: (AccountAction) -> Unit = { action ->
        when (action) {
            is AccountAction.AuthTV -> model.sendAuthToAndroidTvApp(action.httpUrl)
            is AccountAction.DialogAccounts -> model.setDialogAccountsVisibility(true)
            is AccountAction.DialogDomains -> accountsDialog.value = true
            is AccountAction.Rename -> model.renameServer(action.name)
            is AccountAction.RefreshDomains -> model.loadCloudDomains(action.connect)
            is AccountAction.Settings -> App.backstack?.push(NavTarget.SettingsScreen())
            is AccountAction.Login -> App.backstack?.push(NavTarget.Login())
            is AccountAction.Logout -> dialog.value = action.item
            is AccountAction.ServerInfo -> App.backstack?.push(NavTarget.ServerInformation(action.serverID))
            is AccountAction.PinShortcut -> model.pinShortcutOnHomeScreen()
            is AccountAction.UpdateApp -> model.startAppUpdating()
            is QuickAction -> model.setQuickAction(action)
        }
    }
    // ProfileViewContent returns a lambda that takes the Scaffold's padding values, and that
    // lambda is invoked at once with it.
    Scaffold(
        content = { ProfileViewContent(
            state = state,
            model = model,
            onAction = onAccountAction,
            connectionToBeEdited = dialogEdit,
            accountToBeShared = dialogQR,
            accountToBeRemoved = dialog,
            showDialogDomains = accountsDialog,
        )(it) }
    )

    // The effect is keyed on the connecting state, so a new state cancels any pending delay. For
    // example, Progress shows the overlay; Success keeps it up for 500 ms so the connected message
    // is seen, then hides it; Error keeps it shown until the state becomes Idle.
    LaunchedEffect(state.connecting) {
        if (state.connecting is Loading.Success) {
            delay(500)
            showConnectingOverlay.value = false
        } else {
            showConnectingOverlay.value = state.connecting !is Loading.Idle
        }
    }
    if (showConnectingOverlay.value) {
        val message = when (val connecting = state.connecting) {
            is Loading.Progress -> {
                // Progress carries no server name, so the generic connecting text is shown.
                stringResource(R.string.connecting)
            }

            is Loading.Success -> {
                // Phrase fills the {server_name} placeholder with the Success message. The
                // resource must contain that key, because Phrase rejects keys that are absent from
                // the pattern.
                Phrase.from(stringResource(R.string.connected_to_server))
                    .put("server_name", connecting.message).format().toString()
            }

            is Loading.Error -> {
                val err = connecting.error
                // Only a ConnectionError gets a reason-specific text; any other error shows the
                // unknown text. TIMEOUT reuses the offline string, and any reason not listed falls
                // to unknown.
                val reason = if (err is ConnectionError) {
                    when (err.reason) {
                        ConnectionError.Reason.AUTH -> R.string.connection_error_auth
                        ConnectionError.Reason.HOST -> R.string.connection_error_url
                        ConnectionError.Reason.REDIRECT -> R.string.connection_error_redirected

                        ConnectionError.Reason.OFFLINE -> R.string.connection_error_offline
                        ConnectionError.Reason.VERSION -> R.string.connection_error_version
                        ConnectionError.Reason.TIMEOUT -> R.string.connection_error_offline

                        else -> R.string.connection_error_unknown
                    }
                } else {
                    R.string.connection_error_unknown
                }

                stringResource(reason)
            }

            else -> ""
        }
        // The resource is 0 when connecting is none of the three listed states.
        val animation = rememberUpdatedState(
            when (state.connecting) {
                is Loading.Success -> R.raw.lottie_success
                is Loading.Error -> R.raw.lottie_error
                is Loading.Progress -> R.raw.lottie_loading_three_dots
                else -> 0
            }
        )
        // The limit is Int.MAX_VALUE only during Progress; the success and error animations get a
        // limit of 1.
        EmptyView(
            rawRes = animation.value,
            limit = if (state.connecting is Loading.Progress) Int.MAX_VALUE else 1,
            message = message
        ) {
            // Cancel is offered only while a connection is in progress.
            if (state.connecting is Loading.Progress) {
                TextButton(onClick = { model.cancelConnection() }) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            }
        }
    }


    // This is the logout confirmation. The item is re-read inside the dialog body and null-checked
    // because dismissal clears it. OK clears the holder first, then logs out by the item's id.
    if (dialog.value != null) {
        Dialog1(onDismiss = {
            dialog.value = null
        }) {
            val item = dialog.value
            if (item != null) {
                Text(text = item.title, style = MaterialTheme.typography.headlineSmall)
                TextButton(onClick = {
                    dialog.value = null
                    model.logout(item.id)
                }) {
                    Text(text = stringResource(android.R.string.ok))
                }
            }
        }
    }

    if (dialogQR.value != null) {
        // The value was checked non-null on the line above during the same recomposition.
        val item = dialogQR.value!!
        ShareServerQrDialog(item.id, { dialogQR.value = null })
    }
    if (dialogEdit.value != null) {
        // onDelete reuses the Logout action, so deleting a connection goes through the same
        // confirmation dialog as logging out.
        val serverId = dialogEdit.value!!.id

        DialogEditConnection(
            id = serverId,
            onDismiss = {
                dialogEdit.value = null
            },
            onSaved = {
                model.onConnectionChanged(dialogEdit.value!!.id)
            },
            onDelete = {
                onAccountAction(AccountAction.Logout(dialogEdit.value!!))
            }
        )
    }

}

/**
 * Draws the account header card with server details, an icon, a server-info button and an action
 * area. tvMode and isUpdateAvailable are read once while composed and passed to the actions
 * content.
 */
@Composable
internal fun AccountsAndDomains(
    modifier: Modifier = Modifier,
    state: MainState,
    onAction: (action: AccountAction) -> Unit
) {
    val isTVMode = remember { App.component.prefs().tvMode }
    val isUpdateAvailable = remember { App.component.prefs().isUpdateAvailable }

    // fillMaxWidth is applied before the caller's modifier, so the caller can only add to or
    // narrow the full width.
    Box(
        Modifier
            .fillMaxWidth()
            .then(modifier)
    ) {

        AccountView(
            Modifier.align(Alignment.TopCenter),
            title = state.accountTitle,
            version = state.version,
            serverUrl = state.serverUrl,
            cloudServerUrl = state.cloudServerUrl,
            isVersionDeprecated = state.isVersionDeprecated,
            actions = {
                AccountsAndDomainsContent(state, onAction, isTVMode, isUpdateAvailable).Content()
            },
            icon = {
                AccountIconView(state = state)
            },
            infoButton = {
                ServerInfoButtonContent(onAction, state).Content()
            }
        )
    }

}

/**
 * Branches are tested in order and the first match wins. For example, a cloud account whose
 * domains finished with Success but whose list is empty shows the no-domains row with a refresh
 * icon, not the Success row. Idle, Error and any other status draw nothing.
 */
@Composable
internal fun DomainViewVeriants(
    state: MainState,
    action: (action: AccountAction) -> Unit
) {
    when {
        state.domainsStatus is Loading.Progress -> {
            DomainView(
                title = stringResource(id = R.string.loading),
                subtitle = null,
                true,
                onClick = null
            )
        }

        state.isCloudAccount && state.cloudDomains.isEmpty() -> {
            DomainView(
                title = stringResource(id = R.string.no_domains),
                subtitle = null,
                false,
                onClick = {
                    action.invoke(AccountAction.RefreshDomains())
                }
            ) {
                // The whole row is the click target, so this icon only hints that tapping triggers
                // RefreshDomains.
                Icon(imageVector = Iconz.Refresh, contentDescription = null)
            }
        }

        state.domainsStatus is Loading.Success -> {
            DomainView(
                title = state.domainTitle,
                subtitle = state.domainSubtitle,
                false,
                onClick = {
                    action.invoke(AccountAction.DialogDomains())
                },
                icon = {
                    if (state.domainIcon != null) {
                        // A domain bitmap is shown when present; otherwise the launcher icon is
                        // the fallback.
                        Image(
                            bitmap = state.domainIcon.asImageBitmap(),
                            contentDescription = ""
                        )
                    } else {
                        LegacyImage(resId = R.mipmap.ic_launcher_round)
                    }
                }
            ) {
                Icon(imageVector = Iconz.ArrowDropDown, contentDescription = null)
            }
        }

        state.domainsStatus is Loading.Result -> {
            // Only enabled domains are counted. For example, with 5 domains of which 3 are
            // enabled, the row shows the choose-server title with subtitle "Online: 3". With 0
            // enabled the title becomes no_domains, but tapping still opens the domain dialog.
            val online = state.cloudDomains.count { it.isEnabled }

            if (online > 0)
                DomainView(
                    title = stringResource(R.string.choose_server),
                    subtitle = stringResource(id = R.string.online) + ": $online",
                    false,
                    onClick = {
                        action.invoke(AccountAction.DialogDomains())
                    }
                )
            else
                DomainView(
                    title = stringResource(id = R.string.no_domains),
                    subtitle = stringResource(id = R.string.online) + ": $online",
                    false,
                    onClick = {
                        action.invoke(AccountAction.DialogDomains())
                    }
                )
        }

        else -> {

        }
    }
}

/**
 * Shows an account-actions button that opens a dropdown menu. The expanded state is handed to
 * AccountActionsMenu so the menu can close itself after a choice.
 */
@Composable
internal fun AccountActions(
    state: MainState,
    action: (action: AccountAction) -> Unit
) {
    val renameDialog = remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        AccountActionTextButton(
            onClick = { expanded.value = true },
            icon = Iconz.AccountBox,
            text = stringResource(R.string.account_actions)
        ) {
            Icon(imageVector = Iconz.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            content = {
                AccountActionsMenu(
                    state = state,
                    onAction = action,
                    showAccountActionsDialog = expanded
                ).run { Content() }
            },
            modifier = Modifier.padding(horizontal = Margin.M)
        )
    }

    // The rename dialog is pre-filled with the current account title. Submitting sends Rename with
    // the entered text and closes the dialog, and dismissing only closes it.
    if (renameDialog.value) {
        DialogTextInput(
            title = stringResource(R.string.server_name),
            initialValue = state.accountTitle,
            options = KeyboardOptions(
                keyboardType = KeyboardType.Text
            ),
            onSubmit = {
                action.invoke(AccountAction.Rename(it))
                renameDialog.value = false
            },
            onDismiss = {
                renameDialog.value = false
            },
        )
    }
}

/**
 * Wraps ServicesViewContent in a card with the surfaceContainer color. The two drag callbacks are
 * forwarded unchanged as onItemMoved and onDragEnd, and both receive a pair of ints.
 */
@Composable
internal fun ServicesView(
    modifier: Modifier = Modifier,
    isEditMode: Boolean,
    isServicesLoading: Boolean,
    items: List<NavTarget>,
    onDragNavItem: (Int, Int) -> Unit,
    onDragNavItemEnd: (Int, Int) -> Unit,
    onEditMode: (Boolean) -> Unit
) {
    Card(
        modifier = Modifier
            .then(modifier),
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        )
    ) {
        ServicesViewContent(
            onEditMode = onEditMode,
            isEditMode = isEditMode,
            isServicesLoading = isServicesLoading,
            items = items,
            onItemMoved = onDragNavItem,
            onDragEnd = onDragNavItemEnd
        ).run { Content() }
    }
}

/**
 * Produces the body of a titled, searchable list dialog. labels, actions and colors are evaluated
 * per item and passed unchanged to that item's ListItemView menu. The content slot sits to the
 * right of the title, which takes the remaining width.
 */
@Composable
fun ModalListView(
    title: String = "",
    items: List<MainState.ListItem>,
    content: @Composable () -> Unit = {},
    onItemClick: (item: MainState.ListItem) -> Unit = {},
    onDismiss: () -> Unit = {},
    labels: @Composable (item: MainState.ListItem) -> List<String> = { emptyList() },
    actions: @Composable (item: MainState.ListItem) -> List<(item: MainState.ListItem) -> Unit> = { emptyList() },
    colors: @Composable (item: MainState.ListItem) -> List<Color> = { emptyList() },
    icon: (@Composable (id: Long) -> Unit)? = null
) {
    val searchValue = remember { mutableStateOf("") }
    Column(
        Modifier
            .widthIn(max = Size.H3)
            .padding(Margin.spacing),
        verticalArrangement = Arrangement.spacedBy(Margin.spacing)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(Margin.M),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                style = MaterialTheme.typography.headlineSmall
            )
            content()
        }

        // The search field appears only for 7 or more items. Below that searchValue stays empty,
        // and because every title contains "", the filter keeps all items. Closing the search
        // dismisses the whole modal.
        if (items.size >= 7) {
            Card(
                shape = MaterialTheme.shapes.medium
            ) {
                ModalSearchContent(
                    onClose = {
                        onDismiss()
                    },
                    search = searchValue
                ).invoke(this)

            }
        }
        LazyColumn(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(Margin.S)
        ) {
            // The filter is a case-insensitive substring match on the title, re-run whenever
            // searchValue changes. For example, "lab" matches "Home Lab".
            val filteredItems = items.filter { it.title.contains(searchValue.value, ignoreCase = true) }
            items(filteredItems) { item ->
                ListItemView(
                    modifier = Modifier,
                    onClick = { onItemClick(item) },
                    item = item,
                    menuItemTitles = labels(item),
                    manuCallbacks = actions(item),
                    menuItemColors = colors(item),
                    infoButton = icon
                )
            }
        }

    }
}

// -1 marks an id that is not set
internal fun Long.valid() = this != -1L
