/*
 * Shows a restart prompt only while the update manager's downloaded flag is true; confirming
 * installs the update and then calls onDismiss, while cancelling calls onDismiss alone.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons

@Composable
fun RestartForUpdateDialog(onDismiss: () -> Unit) {
    // remember keeps one manager instance across recompositions instead of fetching it again on
    // every one.
    val inAppUpdateManager = remember { App.component.inAppUpdateManager() }
    val updateDownloaded = inAppUpdateManager.updateDownloadedFlow.collectAsState()

    // While the flag is false nothing is drawn; collectAsState recomposes when it turns true, so
    // the dialog appears then.
    if (updateDownloaded.value) {
        Dialog1(onDismiss, title = stringResource(R.string.restart_required)) {
            Text(stringResource(R.string.restart_app_for_update))
            DialogButtons(cancelText = R.string.not_now, onCancel = onDismiss, onConfirm = {
                inAppUpdateManager.installUpdate()
                onDismiss()
            })
        }
    }
}
