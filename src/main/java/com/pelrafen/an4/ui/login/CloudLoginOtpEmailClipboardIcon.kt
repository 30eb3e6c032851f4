/*
 * Shows a clickable icon that fills the one-time code from the clipboard while none is entered,
 * and clears it otherwise. Content picks the icon from state.otpCode. A click runs the companion's
 * toggleOtpFromClipboard, which reads that same field and writes model.otpCode, so the icon only
 * changes once state.otpCode reflects the new value.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ContentPaste
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import com.pelrafen.an4.ui.utils.theme.Iconz

internal class CloudLoginOtpEmailClipboardIcon(
    private val state: LoginState,
    private val clipboardManager: ClipboardManager,
    private val model: LoginModel
) {

    @Composable
    fun Content() {
        // Paste icon while the code is empty, close icon once any text is present.
        val icon = if (state.otpCode.isEmpty()) {
            Iconz.ContentPaste
        } else {
            Iconz.Close
        }
        // The click lambda is remembered against state, clipboard manager and model, so
        // recompositions reuse it until one of those objects is replaced.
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
                // Null clipboard text becomes an empty string, so pasting from an empty clipboard
                // leaves the code empty.
                model.otpCode = manager.getText()?.text ?: ""
            } else {
                model.otpCode = ""
            }
        }
    }

}
