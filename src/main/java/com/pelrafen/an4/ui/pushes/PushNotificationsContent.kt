/*
 * Lays out the push notifications screen from the space its box offers: a subscription panel and,
 * only when the permission is granted and the state asks for the log, the list of received pushes.
 * Tall space stacks the two vertically, and wider space puts them side by side. In both layouts
 * the log's icon empties the model's log list.
 */
package com.pelrafen.an4.ui.pushes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun BoxWithConstraintsScope.PushNotificationsContent(
    model: NotificationsModel,
    permissionState: PermissionState,
    state: NotificationsState,
) {
    // A column is chosen while width is under 1.41 times height; for example, 400 wide by 300 high
    // gives 400 < 423, still a column, while 500 by 300 switches to a row.
    if (this.maxWidth < this.maxHeight * 1.41f) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SubscriptionView(modifier = Modifier, model = model)
            if (permissionState.status.isGranted && state.showLog) {
                // Only the column layout needs this gap, since the row's spacedBy arrangement
                // already separates its children.
                Spacer(modifier = Modifier.size(Margin.spacing))
                NotificationLog(
                    modifier = Modifier.padding(horizontal = Margin.spacing),
                    items = model.notificationLog,
                    onIconClick = { model.notificationLog.clear() },
                )
            }
        }
    } else {
        Row(
            modifier = Modifier.padding(horizontal = Margin.spacing),
            horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row's width evenly between the panel and the log.
            SubscriptionView(modifier = Modifier.weight(1f), model = model)
            if (permissionState.status.isGranted && state.showLog) {
                NotificationLog(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    items = model.notificationLog,
                    onIconClick = { model.notificationLog.clear() },
                )
            }
        }
    }
}
