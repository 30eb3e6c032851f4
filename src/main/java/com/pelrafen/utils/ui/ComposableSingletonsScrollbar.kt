package com.pelrafen.utils.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.ScrollbarItemContent1
import unnamed.ScrollbarItemContent2

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsScrollbar {
    /**
     * Matches the lazy-list item shape: a LazyItemScope receiver and the item index, then Composer
     * and the change flags.
     */
    internal val lambda_1: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(-1421402789, false, ScrollbarItemContent1.content) as Function4<LazyItemScope, Int, Composer, Int, Unit>
    /**
     * A second item body with the same shape; its key differs from lambda_1's.
     */
    internal val lambda_2: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(1673191407, false, ScrollbarItemContent2.content) as Function4<LazyItemScope, Int, Composer, Int, Unit>
}
