/*
 * Holds one composable lambda with a RowScope receiver, created once under a fixed key from
 * ToolbarContent.content and cast to that three-argument shape.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.ToolbarContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsToolbar {
    internal val noActions: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(734594924, false, ToolbarContent.content) as Function3<RowScope, Composer, Int, Unit>
}
