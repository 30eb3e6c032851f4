/*
 * Wraps AlertsView in a class whose instance is called like a composable.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.alerts.AlertsView

class AlertsNavContent {
    @Composable
    operator fun invoke(it: Modifier) {
        AlertsView()
    }
}
