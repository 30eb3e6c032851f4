/*
 * Adapts a lifecycle observer to a start/stop effect. Each ON_START calls the effect with the
 * scope and stores the result in the shared reference, and the next ON_STOP runs that result's
 * stop block and drops it.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.internal.Ref

/**
 * Runs the start effect on ON_START and keeps its result in [effectResult]; on ON_STOP runs that
 * result's stop block and clears it.
 */
class LifecycleStartStopObserver(
    private val scope: LifecycleStartStopEffectScope,
    private val effectResult: Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>,
    private val onEffect: kotlin.jvm.functions.Function1<*, *>,
    private val kind: Int,
) : LifecycleEventObserver {
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The result is kept until the matching ON_STOP, which needs it to undo the start.
            Lifecycle.Event.ON_START -> effectResult.element =
                (onEffect as kotlin.jvm.functions.Function1<LifecycleStartStopEffectScope, LifecycleStopOrDisposeEffectResult>).invoke(scope)
            Lifecycle.Event.ON_STOP -> {
                // With no stored result nothing runs. Clearing it afterward keeps a repeated
                // ON_STOP from running the block twice.
                effectResult.element?.runStopOrDisposeEffect()
                effectResult.element = null
            }
            else -> {}
        }
    }
}
