/*
 * Immutable UI state for the push notifications screen; every field defaults to idle, off or
 * absent.
 */
package com.pelrafen.an4.ui.pushes

import com.pelrafen.model.push.PushEvent
import com.pelrafen.utils.ui.Loading

data class NotificationsState(
    val subscription: Loading = Loading.Idle,
    val test: Loading = Loading.Idle,
    val silent: Boolean = false,
    val showLog: Boolean = false,
    val testPush: PushEvent? = null
)
