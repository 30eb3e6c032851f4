/*
 * Immutable pairing of any value with a SourceRef, both set only in the constructor.
 */
package unnamed;

public final class ValuePair {

    public final Object value;

    public final SourceRef owner;

    public ValuePair(Object value, SourceRef owner) {
        this.value = value;
        this.owner = owner;
    }
}
