package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.arm_status.ArmingView
import com.pelrafen.an4.ui.dummy.DummyView
import com.pelrafen.an4.ui.events_updater.EventUpdaterDialog
import com.pelrafen.an4.ui.pushes.PushNotifications
import com.pelrafen.an4.ui.utils.NoConnectionView

/**
 * Shared composable content lambdas used by the main view.
 */
internal object ComposableSingletonsMainView {
    /**
     * AnimatedVisibilityScope content.
     */
    val visibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = { }

    /**
     * AnimatedVisibilityScope content showing the no-connection view.
     */
    val noConnectionContent: @Composable AnimatedVisibilityScope.() -> Unit = { NoConnectionView(onRefresh = {}) }

    /**
     * Modifier content.
     */
    val firstPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content.
     */
    val secondPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content.
     */
    val thirdPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content.
     */
    val fourthPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content.
     */
    val fifthPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content.
     */
    val sixthPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content showing a placeholder view.
     */
    val dummyPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content showing a placeholder view.
     */
    val secondDummyPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content showing a placeholder view.
     */
    val thirdDummyPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content showing a placeholder view.
     */
    val fourthDummyPage: @Composable (Modifier) -> Unit = { DummyView() }

    /**
     * Modifier content showing push notifications.
     */
    val pushNotificationsPage: @Composable (Modifier) -> Unit = { PushNotifications() }

    /**
     * Modifier content showing the event updater dialog.
     */
    val eventUpdaterPage: @Composable (Modifier) -> Unit = { EventUpdaterDialog() }

    /**
     * Modifier content showing the arming view.
     */
    val armingPage: @Composable (Modifier) -> Unit = { ArmingView() }

    /**
     * Modifier content showing a placeholder view.
     */
    val lastDummyPage: @Composable (Modifier) -> Unit = { DummyView() }
}
