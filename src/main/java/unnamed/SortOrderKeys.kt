package unnamed

import androidx.recyclerview.widget.RecyclerView

// The items that SortOrder's keys cast their arguments to, each carrying the field it sorts by.

/** Sorted ascending by [index] (key 13). */
class IndexedItem(val index: Int)

/** Sorted ascending by [priority] (key 6). */
class PriorityItem(val priority: Int)

/** Sorted by [name], then by [alias] (key 21). */
class NamedKey(val name: String, val alias: String)

/** Sorted ascending by [offset] (key 26). */
class OffsetItem(val offset: Int)

/** Sorted by [row] descending, then [column] ascending (key 20). */
class PositionItem(val row: Int, val column: Int)

/** Sorted ascending by [order] (key 7). */
class OrderedItem(val order: Int)

/** Sorted ascending by [weight] (key 11). */
class WeightedItem(val weight: Int)

/**
 * A view holder's place in a prefetch order (key 10): holders attached to a [recyclerView] first,
 * then [pinned] ones, then higher [priority], then lower [index].
 */
class ViewHolderSortKey(
    val recyclerView: RecyclerView?,
    val pinned: Boolean,
    val priority: Int,
    val index: Int,
)

/** A failed attempt to load a native library, with its [cause] (key 4). */
class LoadFailure(val cause: Throwable)

/** The shared comparison behind key 12: compares two comparable values, nulls first. */
object ComparatorFunction {
    @JvmField
    val function: (Any?, Any?) -> Any? = { a, b ->
        @Suppress("UNCHECKED_CAST")
        compareValues(a as Comparable<Any>?, b as Comparable<Any>?)
    }
}
