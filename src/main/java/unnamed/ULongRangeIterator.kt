/*
 * Steps from first toward last and stops only when the current value equals last. An empty range
 * sets hasMore to false, so the first next() throws.
 */
package unnamed

/** Iterates the unsigned values from [first] towards [last] by [step]. */
class ULongRangeIterator(
    first: ULong,
    last: ULong,
    step: Long,
) : Iterator<ULong> {
    val last: ULong
    val step: ULong
    var hasMore: Boolean
    var next: ULong

    init {
        this.step = step.toULong()
        this.last = last
        hasMore = if (step > 0) first <= last else first >= last
        next = if (hasMore) first else last
    }

    override fun hasNext(): Boolean {
        return hasMore
    }

    override fun next(): ULong {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            // A negative step becomes a large ULong, so the wrapping addition subtracts: 5u with
            // step -2 gives 3u.
            next += step
        }
        return value
    }
}
