/*
 * Builds a modifier that draws a bar over scrollable content. It remembers a shared flow, a
 * nested-scroll connection built from the orientation and that flow, an Animatable alpha starting
 * at 0.3, and a collector over the flow and alpha, which a LaunchedEffect runs. Drawing goes
 * through drawScrollbar, which draws the content, lets the content lambda draw the bar, and stores
 * whether the bar was shown in remembered state. Reading that state during composition makes the
 * padding follow it, so the bar gets a Margin.m strip only while it is shown.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.ScrollbarKt
import com.pelrafen.utils.ui.ScrollbarNestedScrollConnection
import com.pelrafen.utils.ui.theme.Margin
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class ScrollbarModifierFactory(
    val orientation: Orientation,
    val reverseLayout: Boolean,
    val content: ContentDrawScope.(
        displacementLeft: Boolean,
        displacementRight: Boolean,
        color: Color,
        alpha: () -> Float
    ) -> Boolean
) : Function3<Modifier, Composer, Int, Modifier> {
    /**
     * Delegates to scrollbarModifier. The changed flags are used there only for tracing.
     */
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        return scrollbarModifier(modifier, composer, changed)
    }

    @Suppress("UNCHECKED_CAST")
    @OptIn(InternalComposeApi::class)
    fun scrollbarModifier(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-1654478177)
        // Trace events are recorded only while tracing is on, and each start is matched by
        // traceEventEnd before the outer group closes.
        if (isTraceInProgress()) traceEventStart(
            -1654478177,
            changed,
            -1,
            "com.pelrafen.utils.ui.scrollbar.<anonymous> (Scrollbar.kt:193)"
        )
        composer.startReplaceGroup(446804979)
        var sharedFlowValue = composer.rememberedValue()
        if (sharedFlowValue === Composer.Empty) {
            // One buffered slot with DROP_OLDEST means an emit never has to suspend, and a burst
            // leaves only the newest signal pending.
            sharedFlowValue = MutableSharedFlow<Unit>(
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
            composer.updateRememberedValue(sharedFlowValue)
        }
        val sharedFlow = sharedFlowValue as MutableSharedFlow<Unit>
        composer.endReplaceGroup()
        composer.startReplaceGroup(446811311)
        // The connection is rebuilt when the orientation or the flow instance changes; otherwise
        // the remembered connection is reused.
        val connectionChanged = composer.changed(orientation) or composer.changed(sharedFlow)
        var connectionValue = composer.rememberedValue()
        if (connectionChanged || connectionValue === Composer.Empty) {
            connectionValue = ScrollbarNestedScrollConnection(orientation, sharedFlow)
            composer.updateRememberedValue(connectionValue)
        }
        val scrollbarNestedScrollConnection = connectionValue as ScrollbarNestedScrollConnection
        var alphaValue = ComposerGroups.nextGroupRememberedValue(composer, 446829151)
        if (alphaValue === Composer.Empty) {
            // The Animatable is created once for this position in the composition, so its animated
            // value survives recompositions.
            alphaValue = Animatable(0.3f)
            composer.updateRememberedValue(alphaValue)
        }
        val alpha = alphaValue as Animatable<Float, AnimationVector1D>
        composer.endReplaceGroup()
        composer.startReplaceGroup(446831750)
        val collectorChanged = composer.changedInstance(sharedFlow) or composer.changedInstance(alpha)
        var collectorValue = composer.rememberedValue()
        if (collectorChanged || collectorValue === Composer.Empty) {
            collectorValue = ScrollbarFlowCollector(sharedFlow, alpha, null)
            composer.updateRememberedValue(collectorValue)
        }
        val alphaAnimationCollector = collectorValue as ScrollbarFlowCollector
        composer.endReplaceGroup()
        // The effect restarts whenever the flow, the alpha or the collector instance changes.
        LaunchedEffect(sharedFlow, alpha, alphaAnimationCollector, composer, Animatable.`$stable` shl 3)
        val isLtr = composer.consume(LocalLayoutDirection) == LayoutDirection.Ltr
        // A horizontal bar flips with the layout direction; for example, right-to-left with
        // reverseLayout false gives true. A vertical bar uses reverseLayout alone.
        val flipDisplacement = if (orientation == Orientation.Horizontal) {
            if (isLtr) reverseLayout else !reverseLayout
        } else {
            reverseLayout
        }
        // True for every horizontal bar; for a vertical bar, true only in left-to-right layouts.
        val flipSize = if (orientation == Orientation.Vertical) isLtr else true
        val color: Color = ScrollbarKt.`access$getBarColor`(composer, 0)
        composer.startReplaceGroup(446850395)
        var visibleValue = composer.rememberedValue()
        if (visibleValue === Composer.Empty) {
            visibleValue = mutableStateOf(false)
            composer.updateRememberedValue(visibleValue)
        }
        val visible = visibleValue as MutableState<Boolean>
        composer.endReplaceGroup()
        val scrollModifier = Modifier.nestedScroll(scrollbarNestedScrollConnection)
        composer.startReplaceGroup(446854288)
        // The draw lambda is rebuilt when content, either flag, the color's packed value or the
        // alpha instance changes. visible needs no key because its state object is remembered
        // once.
        val drawChanged = composer.changed(content) or composer.changed(flipDisplacement) or
            composer.changed(flipSize) or composer.changed(color.value.toLong()) or
            composer.changedInstance(alpha)
        var drawValue = composer.rememberedValue()
        if (drawChanged || drawValue === Composer.Empty) {
            val displacement = flipDisplacement
            val size = flipSize
            drawValue = { scope: ContentDrawScope ->
                drawScrollbar(content, displacement, size, color, alpha, visible, scope)
            }
            composer.updateRememberedValue(drawValue)
        }
        val onDraw = drawValue as (ContentDrawScope) -> Unit
        composer.endReplaceGroup()
        // drawWithContent comes before padding, so the draw scope covers the padded strip while
        // the content is inset. Because visible.value is read here, a change made during drawing
        // recomposes this call. For example, a vertical bar that reports itself shown gets end
        // padding Margin.m and bottom padding 0.dp.
        val result = scrollModifier
            .drawWithContent(onDraw)
            .padding(
                end = if (orientation == Orientation.Vertical && visible.value) Margin.m else 0.dp,
                bottom = if (orientation == Orientation.Horizontal && visible.value) Margin.m else 0.dp
            )
        if (isTraceInProgress()) traceEventEnd()
        composer.endReplaceGroup()
        return result
    }

    companion object {
        @JvmStatic
        fun drawScrollbar(
            content: ContentDrawScope.(Boolean, Boolean, Color, () -> Float) -> Boolean,
            flipDisplacement: Boolean,
            flipSize: Boolean,
            color: Color,
            alpha: Animatable<Float, AnimationVector1D>,
            visible: MutableState<Boolean>,
            scope: ContentDrawScope
        ) {
            // The content is drawn first, so the bar that the content lambda draws lands on top of
            // it.
            scope.drawContent()
            val shown = content(scope, flipDisplacement, flipSize, color, AnimatableProvider(alpha, 27))
            // The lambda's result decides visibility, and writing it here feeds the padding read
            // in scrollbarModifier.
            visible.value = shown
        }

        @JvmStatic
        fun currentAlpha(alpha: Animatable<Float, AnimationVector1D>): Float {
            return alpha.value
        }
    }
}
