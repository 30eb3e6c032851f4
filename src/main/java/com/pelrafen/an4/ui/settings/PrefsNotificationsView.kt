/*
 * Composable settings screen for notifications: a picker for the push period and a checkbox for
 * showing images in notifications, both read from and written to Prefs. Changing the period also
 * raises a flag kept in composition state. While that flag is true, RestartDialog is drawn, and
 * its onDispose callback clears the flag again. The image checkbox only writes its preference and
 * never raises the flag.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.Prefs
import unnamed.PrefsProvider

@Composable
fun PrefsNotificationsView(navController: NavHostController) {
    val prefs = remember { PrefsProvider.getPrefs(App) }
    // Only a period change sets this to true, and only dismissRestartDialog sets it back to false.
    val showDialogRestartApp = remember { mutableStateOf(false) }

    PrefsScreen(
        title = R.string.notifications,
        navController = navController,
    ) {
        val updateIntervalNames = stringArrayResource(R.array.update_interval_names).toList()
        PrefItemsList(
            icon = Iconz.Timelapse,
            title = stringResource(R.string.push_period),
            function = { updateIntervalNames.getOrElse(it) { "" } },
            items = updateIntervalNames,
            state = rememberIntSettingState(prefs.notificationsPeriodIndex),
            onSelected = remember(prefs) {
                { value: Int -> onNotificationsPeriodIndexChanged(prefs, showDialogRestartApp, value) }
            }
        )

        PrefCheckbox(
            icon = Iconz.Image,
            title = R.string.events_show_image_in_notification,
            state = rememberBooleanSettingState(prefs.showImageInNotification),
            onChanged = remember(prefs) {
                { value: Boolean -> onShowImageInNotificationChanged(prefs, value) }
            }
        )
    }

    // The dialog sits outside PrefsScreen's content, so it is drawn on top of the whole screen
    // while the flag is true.
    if (showDialogRestartApp.value) {
        // Clearing the flag removes the dialog on the next recomposition.
        RestartDialog(onDispose = remember { { dismissRestartDialog(showDialogRestartApp) } })
    }
}

private fun dismissRestartDialog(showDialogRestartApp: MutableState<Boolean>) {
    showDialogRestartApp.value = false
}

/**
 * Writes the new index before raising the flag, and raises the flag on every call even when value
 * equals the stored index.
 */
internal fun onNotificationsPeriodIndexChanged(
    prefs: Prefs,
    showDialogRestartApp: MutableState<Boolean>,
    value: Int
) {
    prefs.notificationsPeriodIndex = value
    showDialogRestartApp.value = true
}

internal fun onShowImageInNotificationChanged(prefs: Prefs, value: Boolean) {
    prefs.showImageInNotification = value
}
