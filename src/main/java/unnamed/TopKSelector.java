package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.math.IntMath;

import j$.util.DesugarCollections;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the {@code k} smallest elements offered, by the comparator, in a buffer of size
 * {@code 2 * k} that is reduced back to {@code k} with a quickselect partition once it fills up.
 */
public final class TopKSelector<T> {

  public final Comparator<? super T> comparator;

  public final int capacity;

  public final T[] buffer;

  /**
   * The number of filled slots, from 0 up to 2 * capacity.
   */
  public int bufferSize;

  /** Largest element kept so far; once full, only smaller elements are accepted. */
  public T threshold;

  @SuppressWarnings("unchecked")
  public TopKSelector(int k, Comparator<? super T> comparator) {
    this.comparator = Preconditions.checkNotNull(comparator, "comparator");
    this.capacity = k;
    // k = 0 is accepted; offer then ignores every element.
    Preconditions.checkArgument(k >= 0, "k (%s) must be >= 0", k);
    // 2 * k must fit in an int. The largest k is 1073741823, giving a buffer of 2147483646.
    Preconditions.checkArgument(k <= Integer.MAX_VALUE / 2, "k (%s) must be <= Integer.MAX_VALUE / 2", k);
    this.buffer = (T[]) new Object[IntMath.checkedMultiply(k, 2)];
    this.bufferSize = 0;
    this.threshold = null;
  }

  public final void offer(T elem) {
    if (capacity == 0) {
      return;
    } else if (bufferSize == 0) {
      buffer[0] = elem;
      threshold = elem;
      bufferSize = 1;
    } else if (bufferSize < capacity) {
      buffer[bufferSize++] = elem;
      if (comparator.compare(elem, threshold) > 0) {
        threshold = elem;
      }
    } else if (comparator.compare(elem, threshold) < 0) {
      buffer[bufferSize++] = elem;
      if (bufferSize == 2 * capacity) {
        // Buffer is full: partition it so the smallest k elements come first.
        int left = 0;
        int right = 2 * capacity - 1;
        int minThresholdPosition = 0;
        // Falls back to a full sort after too many partition rounds.
        int maxIterations =
            3 * IntMath.log2(right - left, RoundingMode.CEILING);
        int iterations = 0;
        while (left < right) {
          // The middle element is the pivot. The slot at right is copied into it so partitioning
          // can run over left to right - 1.
          int pivotIndex = (left + right + 1) >>> 1;
          T pivotValue = buffer[pivotIndex];
          buffer[pivotIndex] = buffer[right];

          int pivotNewIndex = left;
          for (int i = left; i < right; i++) {
            if (comparator.compare(buffer[i], pivotValue) < 0) {
              T tmp = buffer[pivotNewIndex];
              buffer[pivotNewIndex] = buffer[i];
              buffer[i] = tmp;
              pivotNewIndex++;
            }
          }

          buffer[right] = buffer[pivotNewIndex];
          buffer[pivotNewIndex] = pivotValue;
          // The loop stops when the pivot lands exactly at index k; the first k slots then hold
          // the smallest elements.
          if (pivotNewIndex > capacity) {
            right = pivotNewIndex - 1;
          } else if (pivotNewIndex < capacity) {
            left = Math.max(pivotNewIndex, left + 1);
            // Everything before this position is smaller than the element at it, so the threshold
            // scan can start here.
            minThresholdPosition = pivotNewIndex;
          } else {
            break;
          }
          iterations++;

          if (iterations >= maxIterations) {
            Arrays.sort(buffer, left, right + 1, comparator);
            break;
          }
        }
        // Slots k and above are not cleared here; later offers overwrite them.
        bufferSize = capacity;
        threshold = buffer[minThresholdPosition];
        for (int i = minThresholdPosition + 1; i < bufferSize; i++) {
          if (comparator.compare(buffer[i], threshold) > 0) {
            threshold = buffer[i];
          }
        }
      }
    }
  }

  /**
   * Returns the kept elements, at most {@code k}, sorted by the comparator.
   */
  public final List<T> toSortedList() {
    // Sorts in place, so the selector can still take offers afterwards.
    Arrays.sort(buffer, 0, bufferSize, comparator);
    // This runs only when more than k elements are held but the buffer never filled. The trim
    // clears the extra references.
    if (bufferSize > capacity) {
      Arrays.fill(buffer, capacity, buffer.length, null);
      bufferSize = capacity;
      threshold = buffer[capacity - 1];
    }

    // The copy keeps later offers from changing the returned list.
    T[] topK = Arrays.copyOf(buffer, bufferSize);
    return DesugarCollections.unmodifiableList(Arrays.asList(topK));
  }
}
