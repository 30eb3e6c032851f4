/*
 * Disposable-effect body that ties a lifecycle observer to a composition: it registers the
 * observer on the owner's lifecycle when the effect enters, and on disposal unregisters it and
 * runs any stop-or-dispose result left in a shared reference.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class LifecycleStartEffectLambda(
    @JvmField val owner: LifecycleOwner,
    @JvmField val effectScope: LifecycleStartStopEffectScope,
    @JvmField val onEffect: Function1<*, *>
) : Lambda<DisposableEffectResult>(1),
    Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(entry: DisposableEffectScope): DisposableEffectResult {
        entry as DisposableEffectScope
        // Starts empty and stays null until something stores a result through this shared
        // reference.
        val effectResultRef = Ref.ObjectRef<LifecycleStopOrDisposeEffectResult?>()
        val observer = LifecycleStartStopObserver(effectScope, effectResultRef, onEffect, 1)
        owner.lifecycle.addObserver(observer)
        return entry.onDispose {
            // Removing the observer first stops further lifecycle callbacks before the stored
            // result runs.
            owner.lifecycle.removeObserver(observer)
            effectResultRef.element?.runStopOrDisposeEffect()
        }
    }
}
