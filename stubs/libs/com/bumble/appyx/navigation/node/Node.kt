// Stand-in for Node and node() of the Appyx 2 navigation library (com.bumble.appyx.navigation.node),
// which Maven Central does not serve. Written from the app's callers: only what they use.
package com.bumble.appyx.navigation.node

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.components.backstack.BackStack
import com.bumble.appyx.interactions.model.Element
import com.bumble.appyx.navigation.modality.NodeContext

/**
 * A piece of UI. A node with an [appyxComponent] is a parent: it builds one child node for each
 * element of that back stack (buildChildNode, once per element) and keeps it while the element is on
 * the stack.
 */
open class Node<InteractionTarget : Any>(
    val appyxComponent: BackStack<InteractionTarget>? = null,
    val nodeContext: NodeContext,
) {
    private val children = mutableMapOf<String, Node<*>>()

    @Composable
    open fun Content(modifier: Modifier) {
    }

    open fun buildChildNode(navTarget: InteractionTarget, nodeContext: NodeContext): Node<*> =
        throw IllegalStateException("${this::class.java.simpleName} has no child nodes")

    internal fun childOf(element: Element<InteractionTarget>): Node<*> =
        synchronized(children) {
            children.getOrPut(element.id) {
                buildChildNode(element.interactionTarget, NodeContext(this))
            }
        }

    /** Forgets the child nodes of elements no longer on the stack. */
    internal fun keepChildren(ids: Set<String>) {
        synchronized(children) { children.keys.retainAll(ids) }
    }
}

/** A leaf node that shows [content]. */
fun node(nodeContext: NodeContext, content: @Composable (modifier: Modifier) -> Unit): Node<*> =
    object : Node<Any>(null, nodeContext) {
        @Composable
        override fun Content(modifier: Modifier) {
            content(modifier)
        }
    }
