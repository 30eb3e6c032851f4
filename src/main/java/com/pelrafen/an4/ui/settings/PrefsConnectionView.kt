/*
 * Renders the Connection settings screen with two rows bound to the app preferences: a
 * URL-keyboard text field for the cloud server address and a checkbox for automatic HTTP-to-HTTPS
 * redirects. Each row starts from the stored value and writes every change straight back to the
 * preferences object.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.MoveDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavHostController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

@Composable
fun PrefsConnectionView(navController: NavHostController) {
    // Looked up once per composition, so recompositions reuse the same preferences object.
    val prefs = remember { App.component.prefs() }
    PrefsScreen(
        navController = navController,
        title = R.string.connection,
    ) {
        PrefInput(
            icon = Iconz.Link,
            title = stringResource(R.string.title_cloud_server_url),
            state = rememberStringSettingState(prefs.cloudUrl),
            options = KeyboardOptions(keyboardType = KeyboardType.Uri),
            onChanged = { prefs.cloudUrl = it }
        )
        PrefCheckbox(
            icon = Iconz.MoveDown,
            title = R.string.allow_redirects,
            state = rememberBooleanSettingState(prefs.isAutoRedirectHttpToHttps),
            onChanged = { prefs.isAutoRedirectHttpToHttps = it }
        )
    }
}
