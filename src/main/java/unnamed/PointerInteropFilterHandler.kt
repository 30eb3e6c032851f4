/*
 * Forwards every MotionEvent to the filter's onTouchEvent callback; both variant branches make the
 * same call, so variant does not change the outcome.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.MotionEvent
import androidx.compose.ui.input.pointer.PointerInteropFilter

internal class PointerInteropFilterHandler(
    val filter: PointerInteropFilter,
    val variant: Int,
) : (MotionEvent) -> Unit {
    override fun invoke(event: MotionEvent) {
        when (variant) {
            0 -> filter.onTouchEvent.invoke(event)
            else -> filter.onTouchEvent.invoke(event)
        }
    }
}
