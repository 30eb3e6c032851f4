/*
 * One single-argument callback class stands for thirty behaviours, chosen by the index fixed at
 * construction; invoke switches on it and the companion keeps one shared instance per index. Most
 * branches cast the argument even when they ignore it, so a wrong type or null throws instead of
 * passing. Results vary by branch: Unit, true, null, a computed number, a converted value or a
 * fresh object.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.drawerPositionalThreshold
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import io.ktor.events.EventDefinition
import io.ktor.http.ContentType
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlin.jvm.internal.Lambda

class ComposeCallbackLambda(
    arity: Int,
    val index: Int,
) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (index) {
            // Branches 0, 1, 2 and 5 take an Offset and do nothing with it.
            0 -> {
                p1 as Offset
                Unit
            }
            1 -> {
                p1 as Offset
                Unit
            }
            2 -> {
                p1 as Offset
                Unit
            }
            // Branches 3, 4 and 7 accept any PointerInputChange by always answering true.
            3 -> {
                p1 as PointerInputChange
                true
            }
            4 -> {
                p1 as PointerInputChange
                true
            }
            5 -> {
                p1 as Offset
                Unit
            }
            6 -> {
                p1 as Velocity
                Unit
            }
            7 -> {
                p1 as PointerInputChange
                true
            }
            // 8 and 9 differ only in which library's DrawerValue they accept; both return true for
            // every value.
            8 -> {
                p1 as DrawerValue
                true
            }
            9 -> {
                p1 as androidx.compose.material.DrawerValue
                true
            }
            // Scales the argument by drawerPositionalThreshold as a Float; an Int 2 becomes 2f
            // times that threshold.
            10 -> drawerPositionalThreshold * (p1 as Number).toFloat()
            // 11 and 12 are inverses: pivot fractions (0.5, 1) become the vector (0.5, 1) and back
            // to the same TransformOrigin.
            11 -> (p1 as TransformOrigin).run { AnimationVector2D(pivotFractionX, pivotFractionY) }
            12 -> (p1 as AnimationVector2D).run { TransformOrigin(v1, v2) }
            // 13 and 14 ignore the incoming size and return a zero IntSize.
            13 -> {
                p1 as IntSize
                IntSize(0, 0)
            }
            14 -> {
                p1 as IntSize
                IntSize(0, 0)
            }
            // Unary minus binds before the division, which truncates toward zero: 7 gives -7 / 2 =
            // -3, and 7.9 is first cut to 7.
            15 -> -(p1 as Number).toInt() / 2
            16 -> -(p1 as Number).toInt() / 2
            17 -> -(p1 as Number).toInt() / 2
            18 -> -(p1 as Number).toInt() / 2
            // Returns a new, empty list head on every call, never a shared one.
            19 -> {
                p1 as EventDefinition<*>
                LockFreeLinkedListHead()
            }
            // Both Throwable branches swallow the error and yield null.
            20 -> {
                p1 as Throwable
                null
            }
            21 -> {
                p1 as Throwable
                null
            }
            22 -> {
                p1 as SemanticsPropertyReceiver
                Unit
            }
            // Marks the receiver's semantics as a popup, whereas 22 and 26 leave the receiver
            // untouched.
            23 -> {
                (p1 as SemanticsPropertyReceiver).popup()
                Unit
            }
            // True only for an empty string; a blank one such as a single space gives false.
            24 -> (p1 as String).length == 0
            // Swaps a (String, ContentType) pair: ("txt", type) becomes (type, "txt"); either
            // element of the wrong type fails its cast.
            25 -> {
                val (extension, contentType) = p1 as Pair<*, *>
                val name = extension as String
                (contentType as ContentType) to name
            }
            26 -> {
                p1 as SemanticsPropertyReceiver
                Unit
            }
            // Switches focusability off on the given properties.
            27 -> {
                (p1 as FocusProperties).canFocus = false
                Unit
            }
            // Index 29, and any index outside 0 to 28, falls to the else branch, which requests
            // focus the same way as 28 and returns its result.
            28 -> (p1 as FocusTargetNode).requestFocus()
            else -> (p1 as FocusTargetNode).requestFocus()
        }
    }

    companion object {
        val offsetUnitFirst = ComposeCallbackLambda(1, 0)
        val offsetUnitSecond = ComposeCallbackLambda(1, 1)
        val offsetUnitThird = ComposeCallbackLambda(1, 2)
        val pointerTrueFirst = ComposeCallbackLambda(1, 3)
        val pointerTrueSecond = ComposeCallbackLambda(1, 4)
        val offsetUnitFourth = ComposeCallbackLambda(1, 5)
        val velocityUnit = ComposeCallbackLambda(1, 6)
        val pointerTrueThird = ComposeCallbackLambda(1, 7)
        val drawerTrue = ComposeCallbackLambda(1, 8)
        val materialDrawerTrue = ComposeCallbackLambda(1, 9)
        val thresholdScale = ComposeCallbackLambda(1, 10)
        val pivotToVector = ComposeCallbackLambda(1, 11)
        val vectorToPivot = ComposeCallbackLambda(1, 12)
        val sizeZero = ComposeCallbackLambda(1, 13)
        val sizeZeroAlt = ComposeCallbackLambda(1, 14)
        val negHalfIntFirst = ComposeCallbackLambda(1, 15)
        val negHalfIntSecond = ComposeCallbackLambda(1, 16)
        val negHalfIntThird = ComposeCallbackLambda(1, 17)
        val negHalfIntFourth = ComposeCallbackLambda(1, 18)
        val newLockFreeList = ComposeCallbackLambda(1, 19)
        val nullThrowableFirst = ComposeCallbackLambda(1, 20)
        val nullThrowableSecond = ComposeCallbackLambda(1, 21)
        val semanticsEmpty = ComposeCallbackLambda(1, 22)
        val popupSemantics = ComposeCallbackLambda(1, 23)
        val emptyStringCheck = ComposeCallbackLambda(1, 24)
        val contentTypePair = ComposeCallbackLambda(1, 25)
        val semanticsEmptyAlt = ComposeCallbackLambda(1, 26)
        val disableFocus = ComposeCallbackLambda(1, 27)
        val requestFocusAlt = ComposeCallbackLambda(1, 28)
        val requestFocusDefault = ComposeCallbackLambda(1, 29)
    }
}
