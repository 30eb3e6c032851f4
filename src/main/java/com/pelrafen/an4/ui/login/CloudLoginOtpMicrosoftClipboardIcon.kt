/*
 * Shows a clickable icon that pastes the one-time code from the clipboard while none is entered,
 * and clears it otherwise. The icon follows state.otpCode. A click runs the companion's
 * toggleOtpFromClipboard, which decides from the same field and writes model.otpCode.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ContentPasteGo
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import com.pelrafen.an4.ui.utils.theme.Iconz

internal class CloudLoginOtpMicrosoftClipboardIcon(
    private val state: LoginState,
    private val clipboardManager: ClipboardManager,
    private val model: LoginModel
) {

    @Composable
    fun Content() {
        // The paste-and-go icon while the code is empty, the close icon once any text is present.
        val icon = if (state.otpCode.isEmpty()) {
            Iconz.ContentPasteGo
        } else {
            Iconz.Close
        }
        // The click handler is remembered with all three objects as keys, so it is rebuilt only
        // when one of them changes.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .clickable(
                    onClick = remember(state, clipboardManager, model) {
                        { toggleOtpFromClipboard(state, clipboardManager, model) }
                    }
                )
        )
    }


    internal companion object {
        fun toggleOtpFromClipboard(
            state: LoginState,
            manager: ClipboardManager,
            model: LoginModel
        ) {
            if (state.otpCode.isEmpty()) {
                // If the clipboard holds no text, the code is set to an empty string instead of
                // null.
                model.otpCode = manager.getText()?.text ?: ""
            } else {
                model.otpCode = ""
            }
        }
    }

}
