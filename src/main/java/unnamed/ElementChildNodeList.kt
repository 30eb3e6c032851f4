/*
 * Holds an element's child nodes in an array list whose change hook calls the owning element, so
 * the content changes the base list reports reach the owner's node-list refresh. The element is
 * fixed at construction and shared by every notification.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.fleeksoft.ksoup.helper.ChangeNotifyingArrayList
import com.fleeksoft.ksoup.nodes.Element
import com.fleeksoft.ksoup.nodes.Node

/** Child node list of an [Element] that tells its [owner] when its contents change. */
internal class ElementChildNodeList(
    val owner: Element,
    initialCapacity: Int,
) : ChangeNotifyingArrayList<Node>(initialCapacity) {
    /**
     * The lookup and removal overrides only forward to the base list.
     */
    override fun contains(element: Node): Boolean = super.contains(element)

    override fun indexOf(element: Node): Int = super.indexOf(element)

    override fun lastIndexOf(element: Node): Int = super.lastIndexOf(element)

    override fun onContentsChanged() {
        owner.nodelistChanged()
    }

    override fun remove(element: Node): Boolean = super.remove(element)
}
