/*
 * Captures time-picker arguments so that one of three composables, chosen by kind, can be run
 * again later with only a Composer.
 */
package unnamed

import androidx.compose.material3.HorizontalPeriodToggle
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.VerticalPeriodToggle
import androidx.compose.material3.e
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class TimePickerLambda(
    val modifier: Modifier,
    val state: TimePickerState,
    val colors: TimePickerColors,
    val changed: Int,
    val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Takes colors before state and always sets kind to 1.
     */
    constructor(
        modifier: Modifier,
        colors: TimePickerColors,
        state: TimePickerState,
        changed: Int
    ) : this(modifier, state, colors, changed, 1)

    /**
     * p1 is ignored; the stored changed flags with bit 0 set are passed instead.
     */
    override fun invoke(p0: Composer, p1: Int) {
        when (kind) {
            0 -> HorizontalPeriodToggle(modifier, state, colors, p0, updateChangedFlags(changed or 1))
            // Unlike the two toggles, this call takes colors before state.
            1 -> e(modifier, colors, state, p0, updateChangedFlags(changed or 1))
            else -> VerticalPeriodToggle(modifier, state, colors, p0, updateChangedFlags(changed or 1))
        }
    }
}
