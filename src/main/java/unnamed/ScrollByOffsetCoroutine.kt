/*
 * Hands the offset to semanticsScrollBy on the scrollable's L, suspending until it returns.
 */
package unnamed

import androidx.compose.foundation.gestures.semanticsScrollBy
import androidx.compose.ui.geometry.Offset

internal suspend fun scrollByOffsetCoroutine(scrollable: androidx.compose.foundation.gestures.y, offset: Offset) =
    scrollable.L.semanticsScrollBy(offset)
