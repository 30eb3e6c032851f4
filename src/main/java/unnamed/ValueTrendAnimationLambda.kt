package unnamed

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// The trend is -1 when the value rose, 1 when it fell and 0 when it stayed the same.
fun <T : Comparable<T>> valueTrendAnimation(
    aValue: T,
    value: MutableState<T>,
    currentValue: MutableState<*>,
    previousValue: MutableState<*>,
): suspend CoroutineScope.() -> Unit = {
    val currentTrend = if (aValue > value.value) {
        -1f
    } else if (aValue < value.value) {
        // Falling gives 1. For example, a stored 5 followed by a new value of 3 gives 1f.
        1f
    } else {
        // Equal values give 0f, and both trend blocks still run.
        0f
    }
    value.value = aValue
    coroutineScope(TrendStartBlock(currentTrend, currentValue, previousValue, null))
    coroutineScope(TrendEndBlock(currentTrend, currentValue, previousValue, null))
}
