/*
 * Builds a modifier that fades and slides its content when target changes. On first use it
 * remembers a state holding target, a float offset starting at 0 and a float alpha, onChange,
 * starting at 1. A TargetChangeEffect launched with target as key reacts to each new target. A
 * SlideAnimationEffect restarts whenever onChange or offset changes. The returned graphicsLayer
 * uses onChange as alpha and offset as horizontal translation, so the content starts fully opaque
 * and not moved.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import kotlinx.coroutines.CoroutineScope

class SlideOnChangeModifier(
    val target: Comparable<*>
) : Function3<Modifier, Composer, Int, Modifier> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // This outer group is closed by the last endReplaceGroup before return; every start needs
        // its end in the same order.
        composer.startReplaceGroup(363071581)
        if (isTraceInProgress()) traceEventStart(363071581, changed, -1, "com.pelrafen.utils.ui.slideOnChange.<anonymous> (Pulse.kt:71)")
        composer.startReplaceGroup(-4677261)
        var multiplierValue = composer.rememberedValue()
        // The target state is created only once; later targets reach it only through
        // TargetChangeEffect.
        if (multiplierValue === Composer.Empty) {
            multiplierValue = mutableStateOf(target)
            composer.updateRememberedValue(multiplierValue)
        }
        val multiplier = multiplierValue as MutableState<Comparable<*>>
        val offsetValue = ComposerOutlines.rememberedValueInGroup(composer, -4675534)
        // When something was already remembered in this group it is reused; otherwise a fresh
        // float state at 0 is created.
        val offset = (if (offsetValue === Composer.Empty) ComposerOutlines.rememberFloatState(0.0f, null, 2, null, composer) else offsetValue) as MutableState<Float>
        val onChangeValue = ComposerOutlines.rememberedValueInGroup(composer, -4673966)
        val onChange = (if (onChangeValue === Composer.Empty) ComposerOutlines.rememberFloatState(1.0f, null, 2, null, composer) else onChangeValue) as MutableState<Float>
        composer.endReplaceGroup()
        composer.startReplaceGroup(-4671594)
        // A new target instance, even one equal to the old, rebuilds the effect so it captures the
        // current target.
        val targetChanged = composer.changedInstance(target)
        var targetEffect = composer.rememberedValue()
        if (targetChanged || targetEffect === Composer.Empty) {
            targetEffect = TargetChangeEffect(target, multiplier, onChange, offset, null)
            composer.updateRememberedValue(targetEffect)
        }
        composer.endReplaceGroup()
        // Keying on target cancels the running effect and starts a new one each time target
        // changes.
        LaunchedEffect(target, targetEffect as suspend CoroutineScope.() -> Unit)
        // Both floats are read here and used as keys below, so every change to either one
        // relaunches the slide effect.
        val onChangeKey = onChange.value
        val offsetKey = offset.value
        composer.startReplaceGroup(-4652330)
        var slideEffect = composer.rememberedValue()
        // Created once, because it holds the state objects, not their values, and so stays valid.
        if (slideEffect === Composer.Empty) {
            slideEffect = SlideAnimationEffect(onChange, offset, null)
            composer.updateRememberedValue(slideEffect)
        }
        composer.endReplaceGroup()
        LaunchedEffect(onChangeKey, offsetKey, slideEffect as suspend CoroutineScope.() -> Unit)
        // Values of onChange above 1 or below 0 pass to graphicsLayer alpha unchanged.
        val animated = modifier.graphicsLayer(alpha = onChange.value, translationX = offset.value)
        if (isTraceInProgress()) traceEventEnd()
        composer.endReplaceGroup()
        return animated
    }

    companion object {
        @JvmStatic
        fun sliderValue(state: MutableState<Float>): Float {
            return state.value
        }

        @JvmStatic
        fun sliderProgress(state: MutableState<Float>): Float {
            return state.value
        }
    }
}
