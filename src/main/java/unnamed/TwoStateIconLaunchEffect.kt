/*
 * If visibleState is true, launches a coroutine in scope that sets it to false. It returns without
 * waiting for that change.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun TwoStateIconLaunchEffect(
    scope: CoroutineScope,
    visibleState: MutableState<Boolean>,
) {
    if (visibleState.value) {
        scope.launch {
            visibleState.value = false
        }
    }
}
