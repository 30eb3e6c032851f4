/*
 * Holds a single shared composable lambda that runs in a RowScope. It is built once from
 * ToolbarMenuItemsContent.content under its own key and cast to the matching function type.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.ToolbarMenuItemsContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsToolbarMenuItems {
    internal val noTrailingContent: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1731521802, false, ToolbarMenuItemsContent.content) as Function3<RowScope, Composer, Int, Unit>
}
