package unnamed

import androidx.compose.ui.geometry.Offset

/**
 * Tap handler that runs [action] only while [enabled] is set; the tap position is not used.
 */
class EnabledTapCallback(
    private val enabled: Boolean,
    private val kind: Int,
    private val action: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        ZoomTapGestureLambda.handleTap(enabled, action, offset)
    }
}
