/*
 * Implements many unrelated orderings behind one Comparator, choosing the branch for every compare
 * call from the integer key fixed at construction. Each branch casts both arguments to the type it
 * expects, so values of another type make the cast throw. A key with no branch of its own falls
 * through to comparing Scope objects by scopeUri. The companion exposes shared instances for keys
 * 0 through 4, and other keys are reached by constructing SortOrder with the number directly. The
 * only state is the immutable key, so one instance can serve any number of sorts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.isEligibleForFocusSearch
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.semantics.SemanticsNode
import androidx.constraintlayout.core.SolverVariable
import com.google.android.gms.common.api.Scope
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.math.min
import org.jcodec.codecs.h264.io.model.Frame
import org.jcodec.common.model.Packet
import org.junit.internal.MethodSorter
import org.junit.runner.Description
import org.junit.runners.model.FrameworkMethod

class SortOrder(val irSortKey: Int) : Comparator<Any?> {
    companion object {
        @JvmField
        val BOUNDS_ORDER = SortOrder(0)
        @JvmField
        val BOUNDS_REVERSE_ORDER = SortOrder(1)
        @JvmField
        val TOP_BOTTOM_ORDER = SortOrder(2)
        @JvmField
        val FOCUS_TRAVERSAL_ORDER = SortOrder(3)
        @JvmField
        val LINK_ERROR_ORDER = SortOrder(4)
    }
    override fun compare(p0: Any?, p1: Any?): Int {
        when (irSortKey) {
            // Ascending by window bounds: left edge first, then top, bottom and right as
            // tie-breakers; e.g. lefts 10 and 20 give -1, so the first node sorts before the
            // second.
            0 -> {
                val first = p0 as SemanticsNode
                val second = p1 as SemanticsNode
                val ab = first.boundsInWindow
                val bb = second.boundsInWindow
                var r = ab.left.compareTo(bb.left)
                if (r != 0) return r
                r = ab.top.compareTo(bb.top)
                if (r != 0) return r
                r = ab.bottom.compareTo(bb.bottom)
                if (r != 0) return r
                r = ab.right.compareTo(bb.right)
                return r
            }
            // Ascending by frameNo, with null sorting before any packet: a null p0 against a
            // packet returns -1, and a packet against null returns 1.
            17 -> {
                val a = p0 as Packet?
                val b = p1 as Packet?
                when {
                    a == null && b == null -> return 0
                    a != null -> {
                        val vdA = a.frameNo
                        when (b) {
                            null -> return 1
                            else -> {
                                val vdB = b.frameNo
                                return when {
                                    vdA < vdB -> -1
                                    vdA > vdB -> 1
                                    else -> 0
                                }
                            }
                        }
                    }
                    else -> return -1
                }
            }
            // Orders methods by name, and overloads sharing a name by their full toString
            // signature, so they still get a fixed order.
            16 -> {
                val first = p0 as Method
                val second = p1 as Method
                var r = first.name.compareTo(second.name)
                if (r == 0) {
                    val fsA = first.toString()
                    val fsB = second.toString()
                    r = fsA.compareTo(fsB)
                }
                return r
            }
            // Ascending by index, using the index type's own compareTo.
            13 -> {
                val ab = p0 as IndexedItem
                val bb = p1 as IndexedItem
                return ab.index.compareTo(bb.index)
            }
            // Both items are Pairs whose first element is a Rect; they are ordered by top edge
            // with bottom breaking ties, and the second element is ignored.
            2 -> {
                val inA = p0 as Pair<*, *>
                val inB = p1 as Pair<*, *>
                val rA = inA.first as Rect
                val rB = inB.first as Rect
                var c = rA.top.compareTo(rB.top)
                if (c == 0) {
                    c = rA.bottom.compareTo(rB.bottom)
                }
                return c
            }
            // Orders by the hash of the method name, so the result is fixed but not alphabetical;
            // e.g. "b" (hash 98) sorts after "a" (97), while longer names can land anywhere. Equal
            // hashes, including same-name overloads, fall to JUnit's MethodSorter.NAME_ASCENDING.
            15 -> {
                val a = p0 as Method
                val b = p1 as Method
                val hCodeA = a.name.hashCode()
                val hCodeB = b.name.hashCode()
                return when {
                    hCodeA != hCodeB -> {
                        if (hCodeA < hCodeB) -1 else 1
                    }

                    else -> MethodSorter.NAME_ASCENDING.compare(a, b)
                }
            }
            // Ascending by priority; equal priorities return 0 and keep their relative place in a
            // stable sort.
            6 -> {
                p0 as PriorityItem
                p1 as PriorityItem
                val vdA = p0.priority
                val vdB = p1.priority
                return when {
                    vdA > vdB -> 1
                    vdA == vdB -> 0
                    else -> -1
                }
            }
            // Natural ordering: only p0 is cast to Comparable, and p1 is handed to its compareTo
            // unchecked, so whether a p1 of another type is accepted is up to p0's compareTo.
            14 -> {
                p0 as Comparable<Any?>
                return p0.compareTo(p1)
            }
            3 -> {
                val a = p0 as FocusTargetNode
                val b = p1 as FocusTargetNode
                // Targets eligible for focus search sort before ineligible ones, and two
                // ineligible targets tie.
                when {
                    a.isEligibleForFocusSearch && b.isEligibleForFocusSearch -> {
                        val aM = a.requireLayoutNode()
                        val bM = b.requireLayoutNode()
                        // Two eligible targets on the same layout node tie; otherwise their paths
                        // from the root are compared.
                        if (aM != bM) {
                            // Compare the place order of the first ancestors that differ.
                            var commonAncestor: LayoutNode? = aM
                            // Each list is built by prepending while walking up parents, so index
                            // 0 is the root and the last entry is the node itself.
                            val aT = mutableVectorOf<LayoutNode>()
                            while (commonAncestor != null) {
                                aT.add(0, commonAncestor)
                                commonAncestor = commonAncestor.parent
                            }
                            commonAncestor = bM
                            val bT = mutableVectorOf<LayoutNode>()
                            while (commonAncestor != null) {
                                bT.add(0, commonAncestor)
                                commonAncestor = commonAncestor.parent
                            }
                            // Only depths present in both paths are compared; at the first depth
                            // where they diverge, the two siblings' placeOrder decides, so the
                            // subtree placed earlier under their shared parent sorts first.
                            val minSize = min(aT.size - 1, bT.size - 1)
                            for (it in 0..minSize) {
                                if (aT[it] != bT[it]) {
                                    return aT[it].placeOrder
                                        .compareTo(bT[it].placeOrder)
                                }
                            }
                            // Reached only if every shared depth matched, which means one node's
                            // path is a prefix of the other's; compare then throws
                            // IllegalStateException.
                            error("Could not find a common ancestor between the two FocusModifiers.")
                        }
                        return 0
                    }

                    a.isEligibleForFocusSearch -> return -1
                    b.isEligibleForFocusSearch -> return 1
                    else -> return 0
                }
            }
            22 -> {
                // Treats every pair as equal, so a stable sort keeps the input order unchanged.
                return 0
            }
            18 -> {
                // Descending by the Float in each androidx Pair's second slot, e.g. 0.9 sorts
                // before 0.2; a NaN makes both tests false and ties with anything.
                val a = p0 as androidx.core.util.Pair<*, *>
                val b = p1 as androidx.core.util.Pair<*, *>
                val vdA = a.second as Float
                val vdB = b.second as Float
                return when {
                    vdB > vdA -> 1
                    vdA > vdB -> -1
                    else -> 0
                }
            }
            19 -> {
                // Ascending by SolverVariable id, taken from the sign of the difference: ids 3 and
                // 7 give -4, so id 3 comes first.
                val a = p0 as SolverVariable
                val b = p1 as SolverVariable
                val vdA = a.id
                val vdB = b.id
                return vdA - vdB
            }
            21 -> {
                // Ascending by name, then by alias when names match.
                val a = p0 as NamedKey
                val b = p1 as NamedKey
                var r = a.name.compareTo(b.name)
                if (r != 0) return r
                r = a.alias.compareTo(b.alias)
                return r
            }
            26 -> {
                // Ascending by offset via subtraction, e.g. offsets 10 and 4 give 6, so the second
                // item sorts first.
                val a = p0 as OffsetItem
                val b = p1 as OffsetItem
                val vdA = a.offset
                val vdB = b.offset
                return vdA - vdB
            }
            9 -> {
                // Descending by picture order count (poc), nulls last.
                val a = p0 as Frame?
                val b = p1 as Frame?
                when {
                    a == null && b == null -> return 0
                    a != null -> {
                        val vdA = a.poc
                        when (b) {
                            null -> return -1
                            else -> {
                                val vdB = b.poc
                                return when {
                                    vdA < vdB -> 1
                                    vdA > vdB -> -1
                                    else -> 0
                                }
                            }
                        }
                    }
                    else -> return 1
                }
            }
            23 -> {
                // Alphabetical by field name only, so fields of the same name from different
                // classes tie.
                val first = p0 as Field
                val second = p1 as Field
                return first.name.compareTo(second.name)
            }
            24 -> {
                // Unwraps each JUnit FrameworkMethod to its reflected Method and defers to
                // MethodSorter.NAME_ASCENDING.
                val first = p0 as FrameworkMethod
                val second = p1 as FrameworkMethod
                return MethodSorter.NAME_ASCENDING.compare(first.method, second.method)
            }
            // The larger right edge sorts first, then top and bottom ascending, then the larger
            // left edge; e.g. rights 100 and 50 give -1, so the node reaching 100 comes first.
            1 -> {
                val ab = p0 as SemanticsNode
                val bb = p1 as SemanticsNode
                val ab2 = ab.boundsInWindow
                val bb2 = bb.boundsInWindow
                var r = bb2.right.compareTo(ab2.right)
                if (r != 0) return r
                r = ab2.top.compareTo(bb2.top)
                if (r != 0) return r
                r = ab2.bottom.compareTo(bb2.bottom)
                if (r != 0) return r
                r = bb2.left.compareTo(ab2.left)
                return r
            }
            12 -> {
                // Delegates to ComparatorFunction.function and truncates its numeric result with
                // toInt, so a return of 0.5 becomes 0 and counts as a tie; a non-Number result
                // makes the cast throw.
                return (ComparatorFunction.function.invoke(
                    p0,
                    p1
                ) as Number).toInt()
            }
            20 -> {
                // Rows descending, then columns ascending: rows 3 and 1 give -1, so row 3 comes
                // first; equal rows with columns 1 and 4 give -3, so column 1 comes first.
                val a = p0 as PositionItem
                val b = p1 as PositionItem
                val vdA = a.row
                val vdB = b.row
                var r = when {
                    vdA < vdB -> 1
                    vdA == vdB -> 0
                    else -> -1
                }
                if (r == 0) {
                    val vdA = a.column
                    val vdB = b.column
                    r = vdA - vdB
                }
                return r
            }
            // Ascending by picture order count (poc), and a null sorts after any frame.
            8 -> {
                val a = p0 as Frame?
                val b = p1 as Frame?
                when {
                    a == null && b == null -> return 0
                    a != null -> {
                        val vdA = a.poc
                        when (b) {
                            null -> return -1
                            else -> {
                                val vdB = b.poc
                                return when {
                                    vdA > vdB -> 1
                                    vdA == vdB -> 0
                                    else -> -1
                                }
                            }
                        }
                    }
                    else -> return 1
                }
            }
            25 -> {
                // Ascending by displayOrder, with null placed before any packet as in key 17.
                val a = p0 as Packet?
                val b = p1 as Packet?
                when {
                    a == null && b == null -> return 0
                    a != null -> {
                        val vdA = a.displayOrder
                        when (b) {
                            null -> return 1
                            else -> {
                                val vdB = b.displayOrder
                                return when {
                                    vdA > vdB -> 1
                                    vdA == vdB -> 0
                                    else -> -1
                                }
                            }
                        }
                    }
                    else -> return -1
                }
            }
            7 -> {
                // Ascending by order via subtraction; a negative difference puts p0 first.
                val a = p0 as OrderedItem
                val b = p1 as OrderedItem
                return a.order - b.order
            }
            11 -> {
                // Ascending by weight via subtraction, e.g. weights 2 and 5 give -3, so p0 comes
                // first.
                val a = p0 as WeightedItem
                val b = p1 as WeightedItem
                return a.weight - b.weight
            }
            5 -> {
                // Alphabetical by JUnit Description display name.
                val first = p0 as Description
                val second = p1 as Description
                val firstName = first.displayName
                val secondName = second.displayName
                return firstName.compareTo(secondName)
            }
            10 -> {
                // Keys with a non-null recyclerView sort before those without. Otherwise, when
                // both share the same pinned state, higher priority comes first (priorities 5 and
                // 3 give 3 - 5 = -2, so p0 leads) and equal priorities fall back to ascending
                // index; when pinned differs, the pinned key comes first.
                val a = p0 as ViewHolderSortKey
                val b = p1 as ViewHolderSortKey
                var r = when {
                    (a.recyclerView == null) != (b.recyclerView == null) -> {
                        when {
                            a.recyclerView == null -> 1
                            else -> -1
                        }
                    }

                    a.pinned == b.pinned -> {
                        when (val sortValue = b.priority - a.priority) {
                            0 -> when (val indexValue = a.index - b.index) {
                                0 -> 0
                                else -> indexValue
                            }

                            else -> sortValue
                        }
                    }

                    a.pinned -> -1
                    else -> 1
                }
                return r
            }
            4 -> {
                // Link errors first, then failures whose message does not mention java.library.path.
                val cA = (p0 as LoadFailure).cause
                val cB = (p1 as LoadFailure).cause
                // The cause types decide first; only when both or neither are UnsatisfiedLinkError
                // does the message test run, and a null message counts as not containing
                // java.library.path.
                val aLep = cA is UnsatisfiedLinkError
                val bLep = cB is UnsatisfiedLinkError
                val lE = when {
                    aLep != bLep -> if (aLep) -1 else 1
                    else -> {
                        val aMLp = cA.message?.contains("java.library.path") == true
                        val bMlp = cB.message?.contains("java.library.path") == true
                        when {
                            aMLp == bMlp -> 0
                            aMLp -> 1
                            else -> -1
                        }
                    }
                }
                return lE
            }
            else -> {
                // Fallback for every key without its own branch, including values the companion
                // never exposes: Scopes are ordered by their scopeUri string.
                val a = p0 as Scope
                val b = p1 as Scope
                return a.scopeUri.compareTo(b.scopeUri)
            }
        }
    }
}
