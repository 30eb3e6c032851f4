/*
 * Holds one composable lambda, built once under a fixed key from DialogBaseContent.content and
 * cast to the bare Composer-and-Int function shape.
 */
package com.pelrafen.utils.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.DialogBaseContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsDialogBase {
    internal val emptyContent: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1769547682, false, DialogBaseContent.content) as Function2<Composer, Int, Unit>
}
