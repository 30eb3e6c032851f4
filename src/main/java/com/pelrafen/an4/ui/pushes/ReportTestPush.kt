/*
 * Forwards a received test push's server id and subscription flag to the model.
 */
package com.pelrafen.an4.ui.pushes

import com.pelrafen.model.push.PushEvent

internal fun reportTestPush(model: NotificationsModel, pushEvent: PushEvent) {
    model.testPushReceived(pushEvent.serverLongId, pushEvent.subscribed)
}
