package com.pelrafen.utils.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.DrugHandlesContent1
import unnamed.DrugHandlesContent2

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsDrugHandles {
    /**
     * Composer and the trailing Int are passed to every composable call; the Int carries change
     * flags.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-6470681, false, DrugHandlesContent1.content) as Function2<Composer, Int, Unit>
    /**
     * This lambda has its own key, distinct from lambda_1's.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1120475442, false, DrugHandlesContent2.content) as Function2<Composer, Int, Unit>
}
