/*
 * Implements PathMatcher by accepting a path only when Path.equals reports it equal to the stored
 * path, so no glob or regex matching takes place.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.PathMatcher;

public final class ExactPathMatcher implements PathMatcher
{
  public final Path path;
  
  public
  ExactPathMatcher (Path expectedPath)
  {
    this.path = expectedPath;
  }

  @Override
  public final boolean
  matches (Path actualPath)
  {
    return path.equals (actualPath);
  }
}
