/*
 * Pushes the menu item whose route equals the first visible feature in the server settings;
 * nothing is pushed without a match or a backstack.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.an4.App
import com.pelrafen.an4.ui.utils.NavTarget
import com.bumble.appyx.components.backstack.operation.push
import timber.log.Timber

internal fun MainModel.pushStartRoute() {
    val target = NavTarget.menu_items
        .firstOrNull { it.route == serverSettings.featuresVisible.firstOrNull() }
    if (target != null) {
        Timber.i("Go start route: ${target.route}")
        App.backstack?.push(target)
    }
}
