/*
 * Renders the inside of an exposed dropdown box: a URL text field that serves as the menu anchor,
 * followed by a scrollable dropdown menu. The field displays state.url and sends each edit to
 * model.setUrl. The menu's open flag is a MutableState shared with the caller, and the dismiss
 * callback sets it to false.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.RichTextField
import com.pelrafen.utils.ui.verticalScrollbar

class UrlDropdownContent(
    private val state: LoginState,
    private val model: LoginModel,
    private val expanded: MutableState<Boolean>,
) {

    @Composable
    fun ExposedDropdownMenuBoxScope.invoke() {
        // menuAnchor lets the dropdown position itself against this field, and it exists only
        // inside ExposedDropdownMenuBoxScope, which is why invoke is an extension on that scope.
        RichTextField(
            Modifier.menuAnchor(),
            state.url,
            { model.setUrl(it) },
            label = stringResource(R.string.cloud_or_server_url),
            keyboardType = KeyboardType.Uri,
            leadingIcon = {},
            trailingIcon = {},
            supportingText = {
                // connection status is shown only while a connection attempt is in progress
                if (state.loading !is Loading.Idle) {
                    ConnectionStatus(state)
                }
            },
        )
        // The same ScrollState goes to both the menu and the scrollbar modifier, so the scrollbar
        // follows the menu's own scrolling.
        val scrollState = rememberScrollState()
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.verticalScrollbar(scrollState),
            scrollState = scrollState,
        ) {
        }
    }
}
