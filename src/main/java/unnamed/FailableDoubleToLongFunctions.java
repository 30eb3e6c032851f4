/*
 * Hands out the commons-lang3 no-op FailableDoubleToLongFunction constant through a static factory
 * method.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableDoubleToLongFunction;

public abstract class FailableDoubleToLongFunctions
{
  public static FailableDoubleToLongFunction nop()
  {
    return FailableDoubleToLongFunction.NOP;
  }
}
