package com.pelrafen.api.common

import com.pelrafen.model.Camera
import com.pelrafen.model.Group

/**
 * Every query method here throws until a subclass overrides it; only the tree helpers below work
 * as they stand.
 */
abstract class GroupsCommon : ClientApi.Groups {

    // (flat map) key: group id, value: cameras ids of this group
    var groupToCamerasMap = mutableMapOf<String, Set<String>>()

    // (flat map) key: camera id, value: groups of this camera
    var cameraToGroupsMap = mutableMapOf<String, Set<String>>()

    override suspend fun groups(noCache: Boolean): List<Group> {
        throw RuntimeException("NotImplemented")
    }


    override suspend fun getCamerasOfGroup(groupId: String): List<Camera> {
        throw RuntimeException("NotImplemented")
    }


    override suspend fun getGroupsContainsCamera(cameraId: String): List<Group> {
        throw RuntimeException("NotImplemented")
    }


    /**
     * A new finder is made on each call because it keeps its match in a mutable field.
     */
    fun findChildById(treeRoot: Group?, id: String?): Group? {
        return ChildFinderRecursive().findById(treeRoot, id)
    }


    /**
     * Converts tree Group to flat LinearGroup:
     * - all elements below the first level will be added to the collector
     * - breadcrumbs will be added to the elements deeper than the second level.
     *
     * It prepares possible to see destination groups as one level - independently of real levels.
     * Or, in other words, user see recaps like "Hwc › Group › Sudirectory › The Leaf Group Element"
     * always treat any of it as the 2nd level group.
     *
     * @param treeRoot source container with tree elements
     */
    fun asLinearGroup(treeRoot: Group?): Group {
        // A fresh group collects the flat list, so a null root gives an empty group.
        val tree = Group()
        toLinearGroupRecursive(tree, treeRoot, 0)
        return tree
    }


    /**
     * Searches a group tree for a group with the given id
     */
    class ChildFinderRecursive {

        private var result: Group? = null

        private fun findChildByIdRecursive(root: Group?, id: String?) {
            // Depth-first search that stops all further recursion once any branch has set result.
            if (root == null || result != null) {
                return
            } else {
                for (node in root.childs()) {
                    if (node.id() == id) {
                        result = node
                        return
                    }
                    findChildByIdRecursive(node, id)
                }
            }
        }

        fun findById(where: Group?, id: String?) : Group? {
            if (where == null || id == null) {
                return null
            }

            // special treatment to process the most often case:
            // looking to a child of the current group
            if (where.id() == id) {
                return where;
            }

            // Clears a match left over from an earlier call on the same finder.
            result = null

            // looking for the parent if it there -
            // to give a chance to search whole tree
            val parent = if (where.hasParent()) where.parent() else where
            // Starting at the parent lets siblings of where and their descendants be found, not
            // just where's own subtree.
            findChildByIdRecursive(parent, id)
            return result
        }
    }

    companion object {
        /**
         * Implements traverse over tree with collecting given elements
         *
         * @param collector container ot accumulate all destination elements into one level
         * @param root source container with tree elements
         * @param level depth of the children of root
         */
        private fun toLinearGroupRecursive(collector: Group?, root: Group?, level: Int) {
            if (collector == null || root == null) {
                return
            }
            root.childs().forEach { g ->
                g.setLevel(level)
                // The brief holds only the direct parent's name. For Root › A › B › C, C gets
                // level 2 and brief "B ➔ C"; B gets level 1 and no brief.
                if (level > 1) {
                    g.withBrief(root.name + " ➔ " + g.name)
                }
                // @WARNING we ignore here the first level at all - since any of group must be added to the 2nd level !!!
                if (level > 0) {
                    collector.addChild(g)
                }
                // Recursion runs even for level 0 entries, so their children still reach the
                // collector.
                toLinearGroupRecursive(collector, g, level + 1);
            }
        }
    }
}
