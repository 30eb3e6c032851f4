package unnamed;

/** An entry that belongs to an owner and records how many local variables it was given. */
public class OwnedEntry {
  public final Object owner;
  public final int localVariablesCount;

  public OwnedEntry(final Object owner, final int localVariablesCount) {
    this.owner = owner;
    this.localVariablesCount = localVariablesCount;
  }
}
