package unnamed;

import java.util.Objects;
import org.apache.commons.lang3.function.FailableBiConsumer;

/** Chains failable bi-consumers. */
public final class BiConsumerChains {
    private BiConsumerChains() {}

    /** A consumer that runs {@code first} and then {@code after} with the same two arguments. */
    public static FailableBiConsumer andThen(FailableBiConsumer first, FailableBiConsumer after) {
        Objects.requireNonNull(after, "after");
        return new BiConsumerChain(first, after);
    }
}
