/*
 * Holds one shared composable lambda that wraps SearchViewContent.content under a fixed key, cast
 * to the Composer-and-Int shape.
 */
package com.pelrafen.utils.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.SearchViewContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsSearchView {
    internal val searchIcon: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-22864542, false, SearchViewContent.content) as Function2<Composer, Int, Unit>
}
