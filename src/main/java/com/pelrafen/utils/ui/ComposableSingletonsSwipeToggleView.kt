package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.SwipeToggleColumnContent
import unnamed.SwipeToggleIntContent1
import unnamed.SwipeToggleIntContent2
import unnamed.SwipeToggleTextContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsSwipeToggleView {
    /**
     * The ColumnScope receiver limits this content to Column-scoped slots.
     */
    internal val lambda_1: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(485721258, false, SwipeToggleColumnContent.content) as Function3<ColumnScope, Composer, Int, Unit>
    /**
     * Takes a String first, so the caller supplies the text to render.
     */
    internal val lambda_2: Function3<String, Composer, Int, Unit> =
        composableLambdaInstance(-757231669, false, SwipeToggleTextContent.content) as Function3<String, Composer, Int, Unit>
    /**
     * The first Int is a value from the caller; the last Int holds the change flags.
     */
    internal val lambda_3: Function3<Int, Composer, Int, Unit> =
        composableLambdaInstance(411438189, false, SwipeToggleIntContent1.content) as Function3<Int, Composer, Int, Unit>
    /**
     * Same Int-taking shape as lambda_3, with its own key.
     */
    internal val lambda_4: Function3<Int, Composer, Int, Unit> =
        composableLambdaInstance(-2001507932, false, SwipeToggleIntContent2.content) as Function3<Int, Composer, Int, Unit>
}
