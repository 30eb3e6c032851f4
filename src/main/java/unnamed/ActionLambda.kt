/*
 * Runs one of eight zero-argument actions chosen by kind, reading target and scope as different
 * types in each branch. Kinds 1, 4, 5 and the fallback branch close or conceal a Material or
 * Material3 backdrop or drawer: only when flag is set and the state's confirm check accepts the
 * new value do they launch a closing coroutine in scope. Kind 0 gives an Appyx component a new
 * UiContext, kind 2 calls tapToFocus, and kind 3 unregisters a saved-state provider. A target or
 * scope of the wrong type for kind throws ClassCastException.
 */
package unnamed

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.tapToFocus
import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material.BackdropValue
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.SavedStateRegistry

import com.bumble.appyx.interactions.model.BaseAppyxComponent
import com.bumble.appyx.interactions.ui.context.UiContext

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionLambda(
    val target: Any?,
    val scope: Any?,
    val flag: Boolean,
    val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when(kind) {
        1 -> {
            // When flag is false nothing happens and the branch just returns Unit.
            if(flag) {
                (target as BackdropScaffoldState).let{ state ->
                    if(state.confirmValueChange(BackdropValue.Concealed)) (scope as CoroutineScope).launch(block = BackdropConcealCoroutine(state, null) as suspend CoroutineScope.() -> Unit)
                }
            }
            Unit
        }
        0 -> {
            // The new UiContext is built from the scope coroutine scope and flag, then handed to
            // the component.
            UiContext(scope as CoroutineScope, flag).let{(target as BaseAppyxComponent).updateContext(it)}
            Unit
        }
        2 -> {
            // flag xor true is the negation of flag, so tapToFocus receives !flag.
            tapToFocus(target as LegacyTextFieldState, scope as FocusRequester, flag xor true)
            true
        }
        3 -> {
            // scope is the string key under which the provider was registered.
            if(flag) (target as SavedStateRegistry).unregisterSavedStateProvider(scope as String)
            Unit
        }
        4 -> {
            if(flag) {
                val closed = BottomDrawerValue.Closed
                (target as BottomDrawerState).let{
                    // If confirmStateChange rejects Closed, nothing is launched and the drawer
                    // keeps its current value.
                    if(it.confirmStateChange(closed)) (scope as CoroutineScope).launch(block = BottomDrawerCloseCoroutine(it, null) as suspend CoroutineScope.() -> Unit)
                }
            }
            Unit
        }
        5 -> {
            if(flag) (target as DrawerState).let{
                if(it.anchoredDraggableState.confirmValueChange(DrawerValue.Closed)) (scope as CoroutineScope).launch(block = DrawerCloseCoroutine(it, null) as suspend CoroutineScope.() -> Unit)
            }
            Unit
        }
        6 -> {
            androidx.navigation.a.a(target as androidx.navigation.a, scope as NavBackStackEntry, flag)
            Unit
        }
        else -> {
            // Any kind outside 0 through 6, for example 7 or -1, falls through here and treats
            // target as a Material3 DrawerState.
            if(flag) (target as androidx.compose.material3.DrawerState).let{
                if(it.anchoredDraggableState.confirmValueChange(androidx.compose.material3.DrawerValue.Closed)) (scope as CoroutineScope).launch(block = Material3DrawerCloseCoroutine(it, null) as suspend CoroutineScope.() -> Unit)
            }
            Unit
        }
    }

    /**
     * Takes flag first and reorders it into the primary constructor, so both forms build the same
     * object.
     */
    constructor(flag: Boolean, target: Any?, scope: Any?, kind: Int) : this(target, scope, flag, kind)
}
