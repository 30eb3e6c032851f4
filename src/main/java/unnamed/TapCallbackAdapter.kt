package unnamed

import androidx.compose.ui.geometry.Offset

/**
 * Adapts a plain callback to a tap handler: every tap runs [callback], wherever it lands.
 */
class TapCallbackAdapter(
    private val callback: () -> Unit,
    private val kind: Int,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        callback()
    }
}
