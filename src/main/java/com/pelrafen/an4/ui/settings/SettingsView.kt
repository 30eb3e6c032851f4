/*
 * Hosts the settings screens in a navigation graph of their own. SettingsView creates a nav
 * controller and a NavHost that opens at the given route, and buildSettingsGraph ties each route
 * string to one screen. Every screen, the pin lock included, gets that same inner controller, so
 * its navigation moves within this graph.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.pelrafen.an4.ui.pin_lock.PinLockView
import com.pelrafen.an4.ui.utils.NavTarget

/**
 * Settings section with its own inner `NavHost`, started at [startDestination].
 * Each settings screen and the pin lock screen is a destination of this inner graph.
 */
@Composable
fun SettingsView(startDestination: String) {
    // The remembered controller survives recomposition, and this composable owns its back stack.
    val innerNavController = rememberNavController()

    // startDestination is expected to equal one of the routes registered in buildSettingsGraph.
    NavHost(
        navController = innerNavController,
        startDestination = startDestination,
        // No animation when switching between settings screens.
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
    ) {
        // Inside the NavHost lambda the receiver is a NavGraphBuilder, which is handed on
        // explicitly as this.
        buildSettingsGraph(innerNavController, this)
    }
}

private fun buildSettingsGraph(
    innerNavController: NavHostController,
    builder: NavGraphBuilder,
) {
    // Each NavTarget is built with default arguments only to read its route string.
    builder.composable(NavTarget.SettingsRoot().route) {
        PrefsRootView(innerNavController)
    }
    builder.composable(NavTarget.SettingsUI().route) {
        PrefsUIView(innerNavController)
    }
    builder.composable(NavTarget.SettingsVideo().route) {
        PrefsVideoView(innerNavController)
    }
    builder.composable(NavTarget.SettingsConnection().route) {
        PrefsConnectionView(innerNavController)
    }
    builder.composable(NavTarget.SettingsMaps().route) {
        PrefsMapsView(innerNavController)
    }
    builder.composable(NavTarget.SettingsNotifications().route) {
        PrefsNotificationsView(innerNavController)
    }
    builder.composable(NavTarget.SettingsPrivacy().route) {
        PrefsPrivacyView(innerNavController)
    }
    builder.composable(NavTarget.SettingsDebug().route) {
        PrefsDebugView(innerNavController)
    }
    builder.composable(NavTarget.SettingsHelp().route) {
        PrefsHelpView(innerNavController)
    }
    // Registering the pin lock here lets settings screens open it through the inner controller.
    builder.composable(NavTarget.PinLock().route) {
        PinLockView(innerNavController)
    }
}
