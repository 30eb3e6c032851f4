/*
 * Draws one row of the notification log; tapping it stores that push in the shared state and
 * raises the flag, which together open the detail dialog.
 */
package com.pelrafen.an4.ui.pushes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.model.push.PushEvent
import com.pelrafen.utils.ui.ListItemPro

@Composable
internal fun LazyItemScope.NotificationLogItem(
    push: PushEvent,
    currentShownPush: MutableState<PushEvent>,
    showPushInDialog: MutableState<Boolean>,
) {
    // Test pushes show fixed resource strings instead of their own title and subtitle.
    val title = if (push.isTest) stringResource(R.string.test_push_received) else push.title
    val subtitle =
        if (push.isTest) stringResource(R.string.subscribed_message) else
            push.subtitle
    ListItemPro(
        title = title,
        subtitle = subtitle,
        onClick = { currentShownPush.value = push; showPushInDialog.value = true },
    )
}
