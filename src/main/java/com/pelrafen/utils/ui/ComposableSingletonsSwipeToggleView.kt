/*
 * Keeps four composable lambdas, each built once under its own key. One has a ColumnScope
 * receiver, one takes a String, and two take an Int ahead of the Composer.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.SwipeToggleColumnContent
import unnamed.SwipeToggleNumberContent
import unnamed.SwipeToggleColumnCountContent
import unnamed.SwipeToggleTextContent

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsSwipeToggleView {
    /**
     * Passing false to composableLambdaInstance marks the lambda as untracked. Every lambda in
     * these objects is created the same way.
     */
    internal val emptyCard: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(485721258, false, SwipeToggleColumnContent.content) as Function3<ColumnScope, Composer, Int, Unit>
    /**
     * Unlike the scope-receiver lambdas here, this one receives plain data as its first argument.
     */
    internal val textThumb: Function3<String, Composer, Int, Unit> =
        composableLambdaInstance(-757231669, false, SwipeToggleTextContent.content) as Function3<String, Composer, Int, Unit>
    internal val numberThumb: Function3<Int, Composer, Int, Unit> =
        composableLambdaInstance(411438189, false, SwipeToggleNumberContent.content) as Function3<Int, Composer, Int, Unit>
    /**
     * Same Int-taking shape as numberThumb, with its own key.
     */
    internal val columnCountThumb: Function3<Int, Composer, Int, Unit> =
        composableLambdaInstance(-2001507932, false, SwipeToggleColumnCountContent.content) as Function3<Int, Composer, Int, Unit>
}
