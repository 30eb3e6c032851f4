/*
 * Holds one composable lambda, created once under a fixed key from
 * TwoStateIconSwitcherContent.content. It is typed as a Composer-and-Int function with no other
 * parameters.
 */
package com.pelrafen.utils.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.TwoStateIconSwitcherContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsTwoStateIconSwitcher {
    internal val emptyThumb: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1938819299, false, TwoStateIconSwitcherContent.content) as Function2<Composer, Int, Unit>
}
