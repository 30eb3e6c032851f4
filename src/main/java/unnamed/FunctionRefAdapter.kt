/*
 * Adapts one-argument calls to many unrelated targets, with kind choosing the call: focus handling
 * on AndroidComposeView and focus groups, map marker events, HTTP header lookups, job completion,
 * pull-to-refresh, snapshot read observation, scrolling, IME actions and key input. In every
 * branch the stored receiver and the argument are cast to the types that branch expects, so a kind
 * paired with the wrong receiver or argument fails with ClassCastException. The value returned is
 * whatever the chosen call returns. The secondary constructor sets the reference metadata held by
 * the superclass.
 */
package unnamed

import android.graphics.Picture
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusInteropUtils_androidKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.node.DelegatableNodeKt
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.viewinterop.FocusGroupNode_androidKt
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.collections.MarkerManager
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.JobNode

// Bound one-argument function reference; [kind] selects which target is invoked.
class FunctionRefAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags,
), (Any?) -> Any? {

    /**
     * Only kind 24 gets its own owner class, name and signature. Every other kind is described as
     * ScrollScope.scrollBy, whatever target invoke actually calls.
     */
    constructor(receiver: Any?, kind: Int) : this(
        1,
        receiver,
        when (kind) {
            24 -> TextFieldDecoratorModifierNode::class.java
            else -> ScrollScope::class.java
        },
        when (kind) {
            24 -> "onImeActionPerformed"
            else -> "scrollBy"
        },
        when (kind) {
            24 -> "onImeActionPerformed-KlQnJC8(I)V"
            else -> "scrollBy(F)F"
        },
        0,
        kind,
    )

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (receiver as AndroidComposeView)
            .registerOnEndApplyChangesListener((p1 as () -> Unit))
        // The FocusDirection argument is unboxed to its raw value before it is forwarded.
        1 -> AndroidComposeView.`_access$onMoveFocusInChildren_3ESFkO8`(
            receiver as AndroidComposeView,
            (p1 as FocusDirection).unbox_impl(),
        )
        // Kinds 2 to 7 forward a Marker event to the matching MarkerManager handler and return its
        // result.
        2 -> (receiver as MarkerManager).onMarkerClick((p1 as Marker))
        3 -> (receiver as MarkerManager).onInfoWindowClick((p1 as Marker))
        4 -> (receiver as MarkerManager).onInfoWindowLongClick((p1 as Marker))
        5 -> (receiver as MarkerManager).onMarkerDrag((p1 as Marker))
        6 -> (receiver as MarkerManager).onMarkerDragEnd((p1 as Marker))
        7 -> (receiver as MarkerManager).onMarkerDragStart((p1 as Marker))
        8 -> {
            val receiver = this.receiver as PictureHolder
            // A new Picture is created and stored on the holder before drawing, so the holder
            // always refers to the picture from the most recent draw pass.
            val picture = Picture().also { receiver.picture = it }
            (p1 as CacheDrawScope).onDrawWithContent(
                PictureDrawer(
                    p1.size.width.toInt(),
                    p1.size.height.toInt(),
                    0,
                    picture = picture,
                )
            )
        }

        // Handles focus entering the group. If the hosted view already is focused or holds focus,
        // the result is Default. Otherwise interop focus is requested using the Android direction
        // and the currently focused rect: success gives Default and failure gives Cancel.
        9 -> {
            val direction = (p1 as FocusDirection).unbox_impl()
            val node = receiver as FocusGroupNodeImpl
            val view = FocusGroupNode_androidKt.`_access$getView`(node)
            if (view.isFocused || view.hasFocus()) {
                FocusRequester.Default
            } else {
                val focusManager = DelegatableNodeKt.requireOwner(node).focusOwner
                val owner = DelegatableNodeKt.requireOwner(node) as View
                if (
                    FocusInteropUtils_androidKt.requestInteropFocus(
                        view,
                        FocusInteropUtils_androidKt.toAndroidFocusDirection_3ESFkO8(direction),
                        FocusGroupNode_androidKt.`_access$getCurrentlyFocusedRect`(focusManager, owner, view),
                    )
                ) FocusRequester.Default
                else {
                    FocusRequester.Cancel
                }
            }
        }

        // Handles focus leaving the group. If the hosted view holds no focus, the result is
        // Default and nothing else happens.
        10 -> {
            val direction = (p1 as FocusDirection).unbox_impl()
            val node = receiver as FocusGroupNodeImpl
            val view = FocusGroupNode_androidKt.`_access$getView`(node)
            if (!view.hasFocus()) {
                FocusRequester.Default
            } else {
                val focusManager = DelegatableNodeKt.requireOwner(node).focusOwner
                val owner = DelegatableNodeKt.requireOwner(node) as View
                if (view is ViewGroup) {
                    val rect = FocusGroupNode_androidKt.`_access$getCurrentlyFocusedRect`(focusManager, owner, view)
                    // When the direction has no Android equivalent, the search falls back to
                    // FOCUS_DOWN.
                    val androidDirection = FocusInteropUtils_androidKt.toAndroidFocusDirection_3ESFkO8(direction)
                        ?: View.FOCUS_DOWN
                    val focusedChild = node.focusedChild
                    // With a focused child the search starts from that child; without one it
                    // starts from the currently focused rect.
                    val nextFocus = if (focusedChild != null) {
                        FocusFinder.getInstance().findNextFocus(
                            owner as ViewGroup,
                            focusedChild,
                            androidDirection,
                        )
                    } else {
                        FocusFinder.getInstance().findNextFocusFromRect(
                            owner as ViewGroup,
                            rect,
                            androidDirection,
                        )
                    }
                    // When no candidate is found, or the candidate is outside the hosted view,
                    // focus goes back to the host view. If the host refuses focus, error throws
                    // IllegalStateException.
                    if (nextFocus == null ||
                        !FocusGroupNode_androidKt.`_access$containsDescendant`(view, nextFocus)
                    ) {
                        if (owner.requestFocus()) FocusRequester.Default
                        else error("host view did not take focus")
                    } else {
                        // When the candidate lies inside the hosted view, that candidate takes
                        // focus and Cancel is returned.
                        nextFocus.requestFocus(androidDirection, rect)
                        FocusRequester.Cancel
                    }
                } else if (owner.requestFocus()) {
                    FocusRequester.Default
                } else {
                    error("host view did not take focus")
                }
            }
        }

        // Kinds 11 to 18 look up one header name or all values for a name. Kinds 15 to 18 repeat
        // the calls of 11 to 14.
        11 -> (receiver as HeadersBuilder).get(p1 as String)
        12 -> (receiver as HeadersBuilder).getAll(p1 as String)
        13 -> (receiver as Headers).get(p1 as String)
        14 -> (receiver as Headers).getAll(p1 as String)
        15 -> (receiver as HeadersBuilder).get(p1 as String)
        16 -> (receiver as HeadersBuilder).getAll(p1 as String)
        17 -> (receiver as Headers).get(p1 as String)
        18 -> (receiver as Headers).getAll(p1 as String)
        // The Throwable cast is nullable, so a null cause is passed through as-is.
        19 -> (receiver as JobNode).invoke((p1 as Throwable?))
        // Any Number argument is converted with toFloat, so an Int 5 arrives as 5.0f.
        20 -> (receiver as PullRefreshState)
            .`onPull$material_release`((p1 as Number).toFloat())

        21 -> {
            val receiver = this.receiver as SnapshotObserverHolder
            // The BooleanRef starts false. Teardown below runs only if the callback given to
            // observeReads sets it.
            val isInObservation = Ref.BooleanRef()
            val block = p1 as () -> Unit
            receiver.observer.observeReads(
                block,
                receiver.scope,
                ObserveReadsBlock(isInObservation, block),
            )
            // Once observation is flagged, the target's observations are cleared, the reporter is
            // removed unless fully drawn has already been reported, and the observer is then
            // cleared and stopped.
            if (isInObservation.element) {
                receiver.observer.clear(receiver.target)
                if (!receiver.reporter.isFullyDrawnReported) {
                    receiver.reporter.removeReporter()
                }
                receiver.observer.clear()
                receiver.observer.stop()
            }
        }

        // Kinds 22 and 23 perform the same scroll and return the float that scrollBy returns.
        22 -> (receiver as ScrollScope).scrollBy((p1 as Number).toFloat())
        23 -> (receiver as ScrollScope).scrollBy((p1 as Number).toFloat())
        // The ImeAction argument is unboxed and handed to the node's onImeActionPerformed.
        24 -> TextFieldDecoratorModifierNode
            .`_access$onImeActionPerformed_KlQnJC8`(
                this.receiver as TextFieldDecoratorModifierNode,
                (p1 as ImeAction).unbox_impl(),
            )

        else -> (this.receiver as TextFieldKeyInput)
            .process_ZmokQxo((p1 as androidx.compose.ui.input.key.KeyEvent).unbox_impl())
    }
}
