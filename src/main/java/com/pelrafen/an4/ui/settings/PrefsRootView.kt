/*
 * Builds the root settings screen by giving PrefsScreen a content block that adds one RootPrefItem
 * per settings section, each with the same NavController and a newly constructed NavTarget.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.pelrafen.an4.ui.utils.NavTarget

@Composable
fun PrefsRootView(navController: NavController) {
    PrefsScreen(navController = navController) {
        // Items are emitted in the order of these calls, so reordering or adding a section here
        // changes only this list.
        RootPrefItem(navController, NavTarget.SettingsUI())
        RootPrefItem(navController, NavTarget.SettingsVideo())
        RootPrefItem(navController, NavTarget.SettingsNotifications())
        RootPrefItem(navController, NavTarget.SettingsPrivacy())
        RootPrefItem(navController, NavTarget.SettingsDebug())
        RootPrefItem(navController, NavTarget.SettingsHelp())
    }
}
