package unnamed

import android.view.MotionEvent
import androidx.compose.ui.input.pointer.PointerInteropFilter

class PointerInteropFilterHandler(
    val filter: PointerInteropFilter,
    val variant: Int,
) : (MotionEvent) -> Unit {
    /**
     * Every event goes to onTouchEvent whatever the variant. Its result is discarded.
     */
    override fun invoke(event: MotionEvent) {
        when (variant) {
            0 -> filter.onTouchEvent(event)
            else -> filter.onTouchEvent(event)
        }
    }
}
