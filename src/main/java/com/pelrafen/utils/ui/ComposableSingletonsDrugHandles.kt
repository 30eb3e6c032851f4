/*
 * Keeps two composable lambdas as shared single instances. Each wraps its own content block under
 * a fixed key and is cast to the Composer-and-Int shape that callers invoke.
 */
package com.pelrafen.utils.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.DrugHandlesHorizontalPillContent
import unnamed.DrugHandlesVerticalPillContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsDrugHandles {
    /**
     * This lives as long as the object does, so every read returns the same instance rather than
     * building a new one.
     */
    internal val horizontalPill: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-6470681, false, DrugHandlesHorizontalPillContent.content) as Function2<Composer, Int, Unit>
    /**
     * This lambda has its own key, distinct from horizontalPill's.
     */
    internal val verticalPill: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1120475442, false, DrugHandlesVerticalPillContent.content) as Function2<Composer, Int, Unit>
}
