/*
 * Mirrors the app-wide backstack into Compose state. Each time the first element's interaction
 * target changes, it becomes the current target, and navigation is shown unless that target is
 * fullscreen.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.MutableState
import com.pelrafen.an4.App
import com.pelrafen.an4.ui.utils.NavTarget
import com.bumble.appyx.interactions.model.Element
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map

internal class BackstackCollector(
    private val currentTarget: MutableState<NavTarget>,
    private val showNavigation: MutableState<Boolean>
) {
    /**
     * When there is no backstack this returns null without collecting; otherwise it suspends for
     * as long as the flow emits.
     */
    suspend fun observe() = App.backstack?.elements?.map {
        it.all.first()
    }?.distinctUntilChangedBy(Element<NavTarget>::interactionTarget)?.collect { transition ->
        currentTarget.value = transition.interactionTarget
        showNavigation.value = !currentTarget.value.isFullscreen
    }
}
