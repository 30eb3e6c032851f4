/*
 * Builds the debug settings screen inside PrefsScreen and routes each checkbox change through
 * small handlers that write the matching Prefs field. PrefsBindingAction and PrefsToggleAction
 * pick a handler from an integer code. The binding handlers also set showDialogRestartApp, which
 * the composable reads after PrefsScreen to show RestartDialog. In the logging group, a logsCount
 * state keys the share list, and deleteAllLogs resets it to 0. Sharing zips the chosen log files
 * on the IO dispatcher and hands the archive to LogCollection.shareFile, while copying the push
 * token puts it on the clipboard and offers a share action in a snackbar.
 */
package com.pelrafen.an4.ui.settings

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.material.icons.rounded.ConnectWithoutContact
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.FeaturedPlayList
import androidx.compose.material.icons.rounded.ReportProblem
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.SignalWifiConnectedNoInternet4
import androidx.compose.material.icons.rounded.Storage
import androidx.compose.material.icons.rounded.TrendingDown
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.utils.LogCollection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File

@Composable
fun PrefsDebugView(navController: NavHostController) {
    // remember keeps one Prefs instance across recompositions, so every handler below writes to
    // the same object.
    val prefs: Prefs = remember { App.component.prefs() }
    val context = LocalContext.current

    val showDialogRestartApp = remember {
        mutableStateOf(false)
    }

    // Checked once when the composable first enters composition; when it is false the analytics
    // checkbox is not shown at all.
    val hasGoogleServices = remember {
        App.component.googleServicesChecker().isAvailable()
    }

    // The content lambda receives the screen's SnackbarHostState, which only the token copy action
    // uses.
    PrefsScreen(title = R.string.debug, navController = navController) { snackbarHostState ->
        if (hasGoogleServices) {
            // Code 2 selects onAnalyticsChanged, which switches the analytics component as well as
            // storing the flag.
            PrefCheckbox(
                icon = Iconz.BugReport,
                title = R.string.analytics_enabled,
                state = rememberBooleanSettingState(prefs.isAnalyticsEnabled),
                onChanged = PrefsToggleAction(2, prefs)
            )
        }

        // Code 3 selects onShowCrashScreenChanged; no restart dialog follows this change.
        PrefCheckbox(
            icon = Iconz.TrendingDown,
            title = R.string.show_crash_info_screen,
            state = rememberBooleanSettingState(prefs.showCrashScreen),
            onChanged = PrefsToggleAction(3, prefs)
        )

        // A plain function reference, so a click throws straight out of the click handler.
        PrefAction(
            icon = Iconz.ReportProblem,
            title = R.string.test_crash,
            onClick = ::throwTestCrash
        )

        // This scope is cancelled when the composable leaves composition, which also cancels
        // coroutines launched from the token, share and delete actions.
        val coroutineScope = rememberCoroutineScope()
        val clipboardManager: ClipboardManager = LocalClipboardManager.current

        PrefAction(
            icon = Iconz.ContentCopy,
            title = R.string.fcm_token,
            subtitle = R.string.action_copy,
            onClick = {
                copyFcmToken(clipboardManager, prefs, coroutineScope, snackbarHostState, context)
            }
        )

        // Binding code 0 stores the new value and raises the restart dialog.
        PrefCheckbox(
            icon = Iconz.ConnectWithoutContact,
            title = R.string.use_token_auth_for_direct,
            state = rememberBooleanSettingState(prefs.useTokenAuthForDirectConnection),
            onChanged = PrefsBindingAction(0, prefs, showDialogRestartApp)
        )

        PrefCheckbox(
            icon = Iconz.SignalWifiConnectedNoInternet4,
            title = R.string.disable_events_channel,
            subtitle = R.string.disable_events_channel_descr,
            state = rememberBooleanSettingState(prefs.disableEventsChannel),
            onChanged = PrefsBindingAction(1, prefs, showDialogRestartApp)
        )

        PrefGroup(title = R.string.logging) {
            PrefCheckbox(
                icon = Iconz.Storage,
                title = R.string.log_collection_mode,
                subtitle = R.string.log_collection_mode_,
                state = rememberBooleanSettingState(prefs.logsCollectionMode),
                onChanged = PrefsBindingAction(2, prefs, showDialogRestartApp),
            )

            // The initial count takes every entry LogCollection.logs returns, before the filtering
            // applied to the share list, and is 0 when it returns null.
            val logsCount: MutableState<Int> =
                remember { mutableStateOf(LogCollection.logs(context)?.size ?: 0) }

            // Remembered per log count, so the share list is read again after the delete action.
            // It holds only plain files with a "txt" extension.
            val logs: List<File>? = remember(logsCount.value) {
                LogCollection.logs(context)
                    ?.filter { it.isFile }
                    ?.filter { it.extension == "txt" }
            }

            // Code 4 matches neither 2 nor 3, so it reaches the else branch of PrefsToggleAction,
            // onShowPushLogChanged.
            PrefCheckbox(
                icon = Iconz.FeaturedPlayList,
                title = R.string.show_notification_log,
                state = rememberBooleanSettingState(prefs.showPushNotificationLog),
                onChanged = PrefsToggleAction(4, prefs)
            )

            // The items are built by mapping logs in order, so the indexes passed to onSelected
            // point back into that same list. For example, picking the first and third names gives
            // [0, 2].
            PrefItemsListMultiselect(
                icon = Iconz.Share,
                title = stringResource(id = R.string.share_log_file),
                function = { "${logsCount.value} ${stringResource(id = R.string.files)}" },
                items = logs?.map { LogCollection.makeListItemName(it) } ?: emptyList(),
                onSelected = { indexes ->
                    shareSelectedLogs(
                        coroutineScope = coroutineScope,
                        logs = logs,
                        context = context,
                        indexes = indexes
                    )
                },
            )

            // Read during composition because stringResource is composable and cannot be called
            // from the click lambda.
            val deleteAllLogs: String = stringResource(id = R.string.delete_all_logs)
            PrefAction(
                icon = Iconz.Delete,
                title = deleteAllLogs
            ) {
                deleteAllLogs(
                    coroutineScope = coroutineScope,
                    context = context,
                    logsCount = logsCount
                )
            }
        }
    }

    // Read after PrefsScreen so the dialog is drawn whenever a binding handler sets the flag;
    // dismissing it clears the flag again.
    if (showDialogRestartApp.value) {
        RestartDialog {
            showDialogRestartApp.value = false
        }
    }
}

// Checkbox handlers whose change needs an app restart
private fun PrefsBindingAction(i: Int, prefs: Prefs, showDialogRestartApp: MutableState<Boolean>) =
    { value: Boolean ->
        when (i) {
            // Any code other than 0 or 1 lands in the else branch: for example,
            // PrefsBindingAction(2, ...) reaches onLogCollectionChanged.
            0 -> onTokenAuthChanged(prefs, showDialogRestartApp, value)
            1 -> onDisableEventsChanged(prefs, showDialogRestartApp, value)
            else -> onLogCollectionChanged(prefs, showDialogRestartApp, value)
        }
    }

// Checkbox handlers applied without a restart
private fun PrefsToggleAction(i: Int, prefs: Prefs) = { value: Boolean ->
    when (i) {
        // These codes are numbered separately from PrefsBindingAction's, so code 2 here means
        // analytics; any value other than 2 or 3 selects the push log handler.
        2 -> onAnalyticsChanged(prefs, value)
        3 -> onShowCrashScreenChanged(prefs, value)
        else -> onShowPushLogChanged(prefs, value)
    }
}

/**
 * The value is stored before the flag is set, so the dialog appears only once the new setting is
 * already in Prefs.
 */
internal fun onTokenAuthChanged(prefs: Prefs, showDialogRestartApp: MutableState<Boolean>, value: Boolean) {
    prefs.useTokenAuthForDirectConnection = value
    showDialogRestartApp.value = true
}

internal fun onDisableEventsChanged(prefs: Prefs, showDialogRestartApp: MutableState<Boolean>, value: Boolean) {
    prefs.disableEventsChannel = value
    showDialogRestartApp.value = true
}

internal fun onLogCollectionChanged(prefs: Prefs, showDialogRestartApp: MutableState<Boolean>, value: Boolean) {
    prefs.logsCollectionMode = value
    showDialogRestartApp.value = true
}

internal fun onShowCrashScreenChanged(prefs: Prefs, value: Boolean) {
    prefs.showCrashScreen = value
}

internal fun onShowPushLogChanged(prefs: Prefs, value: Boolean) {
    prefs.showPushNotificationLog = value
}

internal fun onAnalyticsChanged(prefs: Prefs, value: Boolean) {
    // The analytics component is switched first, then the stored flag is written to match.
    App.component.analytics().setEnabled(value)
    prefs.isAnalyticsEnabled = value
}

/**
 * The test crash action (PrefsDebugResetAction). The exception is not caught here, so it leaves
 * the click handler.
 */
internal fun throwTestCrash() {
    throw RuntimeException("Test crash")
}

/**
 * The copy happens at once, and only the snackbar runs in a coroutine, because showSnackbar
 * suspends until the snackbar is dismissed or its action is tapped.
 */
private fun copyFcmToken(clipboardManager: ClipboardManager, prefs: Prefs, coroutineScope: CoroutineScope, it: SnackbarHostState, context: Context) {
    clipboardManager.setText(AnnotatedString(prefs.pushToken))
    Timber.w("FCM device id: ${prefs.pushToken}")
    coroutineScope.launch {
        when (it.showSnackbar(context.getString(R.string.copied_to_clipboard), context.getString(R.string.share))) {
            SnackbarResult.Dismissed -> Unit
            // Tapping the snackbar's share action sends the token as plain text through an
            // ACTION_SEND intent.
            SnackbarResult.ActionPerformed -> {
                val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_TEXT, prefs.pushToken)
                    type = "text/plain"
                }
                context.startActivity(sendIntent)
            }
        }
    }
}

internal fun deleteAllLogs(coroutineScope: CoroutineScope, context: Context, logsCount: MutableState<Int>) {
    // File deletion runs on the IO dispatcher, and the count is reset once the files are gone. The
    // toast below runs on the calling thread.
    coroutineScope.launch(Dispatchers.IO) {
        // When LogCollection.logs returns null the loop is skipped, and the count is still set to
        // 0.
        LogCollection.logs(context)?.forEach {
            it.delete()
        }
        logsCount.value = 0
    }
    Toast.makeText(context, context.getString(R.string.all_logs_deleted), Toast.LENGTH_SHORT).show()
}

internal fun shareSelectedLogs(coroutineScope: CoroutineScope, logs: List<File>?, context: Context, indexes: List<Int>) {
    coroutineScope.launch(Dispatchers.IO) {
        val filesToShare: ArrayList<File> = ArrayList()
        // The result follows the order of logs, not of indexes: indexes [2, 0] over [a, b, c]
        // still yields [a, c].
        logs!!.forEachIndexed { index, file ->
            if (indexes.contains(index)) {
                filesToShare.add(file)
            }
        }

        // The archive takes its name from the app_name string and is then handed to shareFile
        // together with the provider authority string and the share title.
        val file: File = LogCollection.zipFiles(filesToShare, context.getString(R.string.app_name))
        LogCollection.shareFile(context, file, "com.labs.view365.log_provider", context.getString(R.string.share))
    }
}
