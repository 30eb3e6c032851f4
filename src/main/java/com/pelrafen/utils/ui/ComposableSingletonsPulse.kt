package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import unnamed.PulseRowContent1
import unnamed.PulseRowContent2

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsPulse {
    /**
     * The RowScope receiver means this content can only be called inside a Row scope.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-682822252, false, PulseRowContent1.content) as Function3<RowScope, Composer, Int, Unit>
    /**
     * Same shape as lambda_1, with a different key.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1413563275, false, PulseRowContent2.content) as Function3<RowScope, Composer, Int, Unit>
}
