package com.pelrafen.an4.ui.main

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.DialogTextInput
import timber.log.Timber

/**
 * The connections file of the export and import quick actions: creates the file and writes
 * state.exportConnections into it (export), or opens a file and reads it (import). [onText] gets
 * the text written or read; the panel returns home when the user cancels.
 */
@Composable
fun PaddingValues.RequestFiles(state: MainState, onText: (String) -> Unit) {
    val context = LocalContext.current
    val isExport = state.qa == QuickAction.ExportConfiguration
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) {
            onText("")
            return@rememberLauncherForActivityResult
        }
        try {
            if (isExport) {
                context.contentResolver.openOutputStream(uri)?.use {
                    it.write(state.exportConnections.toByteArray())
                }
                onText(state.exportConnections)
            } else {
                val text = context.contentResolver.openInputStream(uri)?.use {
                    it.readBytes().toString(Charsets.UTF_8)
                }
                onText(text.orEmpty())
            }
        } catch (e: Exception) {
            Timber.e(e, "connections file")
            onText("")
        }
    }
    // the export's text is prepared first (MainModel.setQuickAction): the file is asked for once it is there
    val isReady = !isExport || state.exportConnections.isNotEmpty()
    LaunchedEffect(isExport, isReady) {
        if (!isReady) return@LaunchedEffect
        val intent = Intent(
            if (isExport) Intent.ACTION_CREATE_DOCUMENT else Intent.ACTION_OPEN_DOCUMENT
        ).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        if (isExport) intent.putExtra(Intent.EXTRA_TITLE, "connections.json")
        launcher.launch(intent)
    }
}

/**
 * The home content of the profile panel: the accounts with their domains, and the services once
 * connected (ProfileViewBoxContent).
 */
@Composable
fun RecreateProfileContent(
    paddingValues: PaddingValues,
    state: MainState,
    onAction: (AccountAction) -> Unit,
    model: MainModel,
) {
    BoxWithConstraints(modifier = Modifier.padding(paddingValues)) {
        ProfileViewBoxContent(state, onAction, model)
    }
}

/**
 * The connection's details: the account card without its actions. Back returns home.
 */
@Composable
fun ShowConnectionInfo(
    paddingValues: PaddingValues,
    state: MainState,
    onAction: (AccountAction) -> Unit,
) {
    BackHandler { onAction(QuickAction.Back) }
    AccountView(
        modifier = Modifier.padding(paddingValues),
        title = state.accountTitle,
        version = state.version,
        serverUrl = state.serverUrl,
        cloudServerUrl = state.cloudServerUrl,
        isVersionDeprecated = state.isVersionDeprecated,
        actions = {},
        icon = { AccountIconView(state = state) },
    )
}

/**
 * Asks for the address of a server to add; [onEditAccount] gets it, [onBack] runs on cancel.
 */
@Composable
fun AddAccount(
    paddingValues: PaddingValues,
    onEditAccount: (String) -> Unit,
    onBack: () -> Unit,
) {
    DialogTextInput(
        title = stringResource(R.string.add_server),
        onSubmit = onEditAccount,
        onDismiss = onBack,
    )
}

/**
 * The progress shown while the account is being changed.
 */
@Composable
fun ShowLoader(state: MainState) {
    AnimatedVisibility(visible = state.isAccountsLoading) {
        AccountsLoadingContent().invoke(this)
    }
}
