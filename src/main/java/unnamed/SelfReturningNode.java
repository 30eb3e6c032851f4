/*
 * Extends NodeEntry so that self() returns this same instance, and forwards owner and index to
 * NodeEntry.
 */
package unnamed;

public final class SelfReturningNode extends NodeEntry
{
  @Override
  public final NodeEntry self  ()                               { return this; }

  public
  SelfReturningNode (final CacheOwner ownerEntry, final int localVariableIndex)
  {
    super (ownerEntry, localVariableIndex);
  }
}
