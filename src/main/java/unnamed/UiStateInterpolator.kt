/*
 * Moves a mutable UI state part of the way between the target UI states of two matched states,
 * reading the fraction once on each call.
 */
package unnamed

import androidx.compose.runtime.State
import com.bumble.appyx.interactions.ui.state.BaseMutableUiState
import com.bumble.appyx.interactions.ui.state.MatchedTargetUiState
import com.bumble.appyx.transitionmodel.BaseVisualisation
import kotlinx.coroutines.CoroutineScope

suspend fun <T : Any> CoroutineScope.UiStateInterpolator(
    uiState: BaseMutableUiState<T>,
    visualisation: BaseVisualisation<T>,
    startState: MatchedTargetUiState<T>,
    endState: MatchedTargetUiState<T>,
    fraction: State<Float>
): Unit {
    // A fraction of 0.25 puts uiState a quarter of the way from the start target toward the end
    // target. Later changes to fraction take effect only on another call.
    uiState.lerpTo(
        visualisation.d,
        startState.targetUiState,
        endState.targetUiState,
        fraction.value
    )
}
