/*
 * Composes two failable bi-consumers so that one accept call feeds the same pair to both, while
 * further chaining is delegated to BiConsumerChains.andThen.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableBiConsumer;

/**
 * Passes each pair of values to two consumers in order.
 */
public final class BiConsumerChain implements FailableBiConsumer {

    public final FailableBiConsumer first;
    public final FailableBiConsumer second;

    public BiConsumerChain(FailableBiConsumer first, FailableBiConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object first, Object second) throws Throwable {
        // An exception from the first consumer propagates at once, so the second one never
        // receives that pair.
        this.first.accept(first, second);
        this.second.accept(first, second);
    }

    @Override
    public final FailableBiConsumer andThen(FailableBiConsumer after) {
        return BiConsumerChains.andThen(this, after);
    }
}
