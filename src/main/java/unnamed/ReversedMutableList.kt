package unnamed

import kotlin.collections.AbstractMutableList

/**
 * Wraps another [MutableList] and exposes it with inverted indexing,
 * so that the element at `index` in this list is mapped to the
 * element at `size - index - 1` in the original list.
 */
public class ReversedMutableList<T>(val delegate: MutableList<T>) :
    AbstractMutableList<T>() {
  override val size: Int
    get() = delegate.size

  override fun get(index: Int): T = delegate[reverseElementIndex(index)]

  override fun set(index: Int, element: T): T =
      delegate.set(reverseElementIndex(index), element)

  override fun removeAt(index: Int): T =
      delegate.removeAt(reverseElementIndex(index))

  /**
   * Insertion maps through reversePositionIndex rather than reverseElementIndex, because an insert
   * position may equal size.
   */
  override fun add(index: Int, element: T) =
      delegate.add(reversePositionIndex(index), element)

  override fun clear() = delegate.clear()

  /**
   * Both iterators come from AbstractMutableList's listIterator(0), which walks indices through
   * get, so they follow this list's order.
   */
  override fun iterator(): MutableIterator<T> = listIterator(0)

  override fun listIterator(): MutableListIterator<T> = listIterator(0)
}
