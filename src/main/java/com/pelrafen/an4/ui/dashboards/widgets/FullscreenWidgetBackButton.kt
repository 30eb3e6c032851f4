/*
 * Icon button showing the close icon that pops the app-wide back stack when tapped; when
 * App.backstack is null the tap does nothing.
 */
package com.pelrafen.an4.ui.dashboards.widgets

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.pelrafen.an4.App
import com.bumble.appyx.components.backstack.operation.pop

internal object FullscreenWidgetBackButton : @Composable () -> Unit {
    fun goBack() {
        App.backstack?.pop()
    }

    @Composable
    override fun invoke() {
        IconButton(
            onClick = ::goBack,
            content = { FullscreenWidgetCloseIcon() },
        )
    }
}
