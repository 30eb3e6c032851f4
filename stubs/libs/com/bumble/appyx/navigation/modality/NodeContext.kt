// Stand-in for NodeContext of the Appyx 2 navigation library (com.bumble.appyx.navigation.modality),
// which Maven Central does not serve. Written from the app's callers: only what they use.
package com.bumble.appyx.navigation.modality

import com.bumble.appyx.navigation.node.Node

/** Where a node sits in the tree: the node that built it, or none for the root node. */
class NodeContext internal constructor(val parent: Node<*>?) {
    companion object {
        /** The context of a root node, the one a screen hosts directly. */
        fun root(): NodeContext = NodeContext(null)
    }
}
