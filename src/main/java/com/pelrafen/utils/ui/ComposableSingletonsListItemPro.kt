/*
 * Holds one shared composable lambda that wraps ListItemProContent.content under a fixed key, cast
 * to the Composer-and-Int function shape.
 */
package com.pelrafen.utils.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.ListItemProContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsListItemPro {
    internal val emptySlot: Function2<Composer, Int, Unit> =
        composableLambdaInstance(276688224, false, ListItemProContent.content) as Function2<Composer, Int, Unit>
}
