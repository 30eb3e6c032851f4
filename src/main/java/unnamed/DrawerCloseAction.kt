/*
 * Suspending function that ignores its scope and closes the drawer, returning after the close
 * completes.
 */
package unnamed

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

class DrawerCloseAction(
    @JvmField val drawerState: DrawerState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
