/*
 * Adapts a composable lambda taking fourteen arguments to the (Composer, Int) function shape by
 * storing those arguments and two changed-flag words. Each invoke replays them with the given
 * composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

internal class ComposableWrapper(
    val composableContent: ComposableLambdaImpl,
    val p1: Any?,
    val p2: Any?,
    val p3: Any?,
    val p4: Any?,
    val p5: Any?,
    val p6: Any?,
    val p7: Any?,
    val p8: Any?,
    val p9: Any?,
    val p10: Any?,
    val p11: Any?,
    val p12: Any?,
    val p13: Any?,
    val p14: Any?,
    val changed: Int,
    val changed1: Int,
) : kotlin.jvm.functions.Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // Bit 0 is set on the first recomputed flag word only; the second word passes through
        // updateChangedFlags alone.
        val cAr = updateChangedFlags(changed) or 1
        val cAr2 = updateChangedFlags(changed1)
        composableContent.invoke(
            p1, p2, p3, p4, p5, p6, p7,
            p8, p9, p10, p11, p12, p13, p14, composer, cAr, cAr2
        )
    }
}
