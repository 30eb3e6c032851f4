package unnamed;

/** The source a {@link ValuePair}'s value was taken from. */
public interface SourceRef {
}
