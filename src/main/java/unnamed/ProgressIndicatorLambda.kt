/*
 * Holds every argument of a progress indicator call, so the composable can be run again later with
 * only a Composer. kind picks circular or linear, Material or Material3. The two secondary
 * constructors only reorder parameters into the primary one. invoke ignores its Int argument and
 * passes the saved changed flags with bit 0 set.
 */
package unnamed

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.CircularProgressIndicator as Material3CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator as Material3LinearProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Lambda

// Restarts the progress indicator composable selected by kind.
class ProgressIndicatorLambda(
    val strokeWidth: Float,
    val modifier: Modifier,
    val color: Color,
    val backgroundColor: Color,
    val strokeCap: StrokeCap,
    val changed: Int,
    val defaults: Int,
    val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * The parameters come in a different order, and kind is always 4. That reaches the else
     * branch, the Material3 linear overload that takes strokeWidth as a Dp after strokeCap.
     */
    constructor(
        strokeWidth: Float,
        strokeCap: StrokeCap,
        changed: Int,
        defaults: Int,
        color: Color,
        backgroundColor: Color,
        modifier: Modifier
    ) : this(strokeWidth, modifier, color, backgroundColor, strokeCap, changed, defaults, 4)

    /**
     * The same fields as the primary constructor in another order, with the caller choosing kind.
     */
    constructor(
        modifier: Modifier,
        color: Color,
        strokeWidth: Float,
        backgroundColor: Color,
        strokeCap: StrokeCap,
        changed: Int,
        defaults: Int,
        kind: Int
    ) : this(strokeWidth, modifier, color, backgroundColor, strokeCap, changed, defaults, kind)

    /**
     * p1 is unused. For example, changed = 6 is passed through updateChangedFlags as 7.
     */
    override fun invoke(p0: Composer, p1: Int) {
        when (kind) {
            // Kinds 0 and 1 differ only in Material versus Material3. Both wrap strokeWidth as a
            // Dp, while kinds 2 and 3 pass the raw Float first.
            0 -> CircularProgressIndicator(
                modifier,
                color,
                Dp(strokeWidth),
                backgroundColor,
                strokeCap,
                p0,
                updateChangedFlags(changed or 1),
                defaults
            )
            1 -> Material3CircularProgressIndicator(
                modifier,
                color,
                Dp(strokeWidth),
                backgroundColor,
                strokeCap,
                p0,
                updateChangedFlags(changed or 1),
                defaults
            )
            2 -> Material3LinearProgressIndicator(
                strokeWidth,
                modifier,
                color,
                backgroundColor,
                strokeCap,
                p0,
                updateChangedFlags(changed or 1),
                defaults
            )
            3 -> LinearProgressIndicator(
                strokeWidth,
                modifier,
                color,
                backgroundColor,
                strokeCap,
                p0,
                updateChangedFlags(changed or 1),
                defaults
            )
            else -> Material3LinearProgressIndicator(
                modifier,
                color,
                backgroundColor,
                strokeCap,
                Dp(strokeWidth),
                p0,
                updateChangedFlags(changed or 1),
                defaults
            )
        }
    }
}
