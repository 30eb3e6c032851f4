/*
 * Acts as a Boolean callback that asks the drawer's anchored draggable state whether moving to
 * Closed is allowed and, only if it is, launches a close block in the given coroutine scope. The
 * mode decides which of two blocks is launched. The callback reports true whether or not the move
 * was permitted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerCloseAction2(
    val drawerState: DrawerState,
    val scope: CoroutineScope,
    val mode : Int
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Mode 0 passes a DrawerCloseAction instance itself as the coroutine block; every other
        // mode passes a bound reference to DrawerCloseAction3's invoke.
        when(mode) {
            0 -> {
                val drawerState = drawerState
                // confirmValueChange acts as a veto, so a refused change to Closed launches
                // nothing.
                if (drawerState.anchoredDraggableState.confirmValueChange.invoke(DrawerValue.Closed)) {
                    scope.launch(
                        block = DrawerCloseAction(
                            drawerState
                        )
                    )
                }
                // Returns true even when nothing was launched, so callers always see the event as
                // handled.
                return true
            }
            else -> {
                val drawerState = drawerState
                if (drawerState.anchoredDraggableState.confirmValueChange.invoke(DrawerValue.Closed)) {
                    scope.launch(
                        block = DrawerCloseAction3(
                            drawerState
                        )::invoke
                    )
                }
                return true
            }
        }
    }
}
