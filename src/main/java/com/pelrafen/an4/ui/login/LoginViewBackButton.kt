/*
 * Draws a back button only when canGoBack is true. Pressing it pops the app-wide backstack through
 * the companion's popBackStack.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.pelrafen.an4.App
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.pop

internal class LoginViewBackButton(private val canGoBack: Boolean) {
    @Composable
    fun Content() {
        if (canGoBack) {
            val modifier = Modifier.size(Size.L)
            IconButton(
                onClick = remember { { popBackStack() } },
                modifier = modifier
            ) {
                loginViewBackIcon()
            }
        }
    }

    companion object {
        fun popBackStack() {
            val backstack = App.backstack
            // When App.backstack is null, the press does nothing.
            if (backstack != null) {
                backstack.pop()
            }
        }
    }
}
