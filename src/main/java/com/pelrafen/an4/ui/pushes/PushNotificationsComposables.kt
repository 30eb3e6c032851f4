/*
 * Reusable composable lambdas for the push notifications screen: a toolbar, two row-scoped button
 * labels and a delete icon.
 */
package com.pelrafen.an4.ui.pushes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Size

val pushNotificationsToolbar: @Composable () -> Unit = {
    Toolbar(
        title = stringResource(id = R.string.push_notifications),
    )
}

/**
 * The RowScope receiver lets this be passed straight in as button content.
 */
val sendTestPushLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.send_test_push))
}

/**
 * The text is a literal rather than a string resource, so it is not localized.
 */
val sendDebugPushLabel: @Composable RowScope.() -> Unit = {
    Text(text = "sendDebugPush")
}

/**
 * A null content description keeps the icon out of accessibility announcements.
 */
val deleteIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconz.Delete,
        contentDescription = null,
        modifier = Modifier.size(Size.tx)
    )
}
