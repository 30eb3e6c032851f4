/*
 * Keeps two composable lambdas that take a RowScope receiver, so their content runs inside a row.
 * Each is built once under its own key.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.PulseNotificationsIconContent
import unnamed.PulseAlertIconContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsPulse {
    /**
     * The Int after Composer carries Compose's change flags. The cast only narrows the declared
     * type and adds no wrapper.
     */
    internal val notificationsIcon: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-682822252, false, PulseNotificationsIconContent.content) as Function3<RowScope, Composer, Int, Unit>
    /**
     * Same shape as notificationsIcon, with a different key.
     */
    internal val alertIcon: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1413563275, false, PulseAlertIconContent.content) as Function3<RowScope, Composer, Int, Unit>
}
