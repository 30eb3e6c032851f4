/*
 * Turns a settings navigation target into a composable that opens the settings view at the
 * target's start destination.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.settings.SettingsView
import com.pelrafen.an4.ui.utils.NavTarget

internal class SettingsScreenContent(
    private val navTarget: NavTarget
) : @Composable (Modifier) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier) {
        // A target that is not NavTarget.SettingsScreen throws ClassCastException here.
        SettingsView(
            startDestination = (navTarget as NavTarget.SettingsScreen).startDestination
        )
    }
}
