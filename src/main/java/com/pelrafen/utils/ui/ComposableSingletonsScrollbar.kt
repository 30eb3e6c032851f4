/*
 * Keeps two composable item bodies for lazy lists, each built once under its own key. Both are
 * typed as LazyItemScope plus an Int ahead of the Composer.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.ScrollbarListRowContent
import unnamed.ScrollbarCellContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsScrollbar {
    /**
     * The first Int is an argument the caller supplies, separate from the trailing Int that
     * Compose uses for change flags.
     */
    internal val listRow: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(-1421402789, false, ScrollbarListRowContent.content) as Function4<LazyItemScope, Int, Composer, Int, Unit>
    /**
     * A second item body with the same shape; its key differs from listRow's.
     */
    internal val cell: Function4<LazyItemScope, Int, Composer, Int, Unit> =
        composableLambdaInstance(1673191407, false, ScrollbarCellContent.content) as Function4<LazyItemScope, Int, Composer, Int, Unit>
}
