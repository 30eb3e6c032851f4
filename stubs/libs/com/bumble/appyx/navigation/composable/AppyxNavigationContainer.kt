// Stand-in for AppyxNavigationContainer of the Appyx 2 navigation library
// (com.bumble.appyx.navigation.composable), which Maven Central does not serve. Written from the app's
// callers: only what they use.
package com.bumble.appyx.navigation.composable

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import com.bumble.appyx.components.backstack.BackStack
import com.bumble.appyx.components.backstack.operation.pop
import com.bumble.appyx.navigation.node.Node

/**
 * Shows the child node of the active element of [appyxComponent]. The system back action pops the
 * stack while it holds more than one element. Saved UI state of the elements below the top is kept
 * until they leave the stack.
 */
@Composable
fun <T : Any> Node<T>.AppyxNavigationContainer(
    appyxComponent: BackStack<T>,
    modifier: Modifier = Modifier,
) {
    val elements by appyxComponent.elements.collectAsState()
    val stateHolder = rememberSaveableStateHolder()
    val shownIds = remember { mutableSetOf<String>() }
    val active = elements.active

    LaunchedEffect(elements) {
        val ids = elements.all.map { it.id }.toSet()
        keepChildren(ids)
        (shownIds - ids).forEach { stateHolder.removeState(it) }
        shownIds.retainAll(ids)
    }
    BackHandler(enabled = elements.all.size > 1) {
        appyxComponent.pop()
    }
    Box(modifier = modifier) {
        key(active.id) {
            shownIds.add(active.id)
            stateHolder.SaveableStateProvider(active.id) {
                childOf(active).Content(Modifier)
            }
        }
    }
}
