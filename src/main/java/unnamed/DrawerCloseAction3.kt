/*
 * Suspends until the drawer state has closed; the scope argument is not used.
 */
package unnamed

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

class DrawerCloseAction3(
  val drawerState: DrawerState
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    drawerState.close()
  }
}
