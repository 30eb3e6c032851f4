/*
 * A button centered in a column that opens the login screen by pushing a Login target onto the
 * app-wide backstack.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.utils.NavTarget
import com.bumble.appyx.components.backstack.operation.push

internal fun pushLoginScreen() {
    // When App.backstack is null, the push is skipped and the click does nothing.
    App.backstack?.push(NavTarget.Login())
}


@Composable
fun ColumnScope.DashboardsViewLoginButton() {
    Button(
        onClick = { pushLoginScreen() },
        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
        content = { DashboardsViewLoginText() }
    )
}
