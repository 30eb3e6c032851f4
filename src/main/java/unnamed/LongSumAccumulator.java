/*
 * Contract for a running long total: add deltas, read the sum, or reset it.
 */
package unnamed;

public interface LongSumAccumulator {
    void add(long delta);

    void reset();

    long sum();
}
