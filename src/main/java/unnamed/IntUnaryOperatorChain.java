/*
 * Failable int operator that composes two operators, with the order field deciding which runs
 * first; further andThen and compose calls delegate to IntUnaryOperatorChains.
 */
package unnamed;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class IntUnaryOperatorChain implements FailableIntUnaryOperator {
  public final int order;
  public final FailableIntUnaryOperator first;
  public final FailableIntUnaryOperator second;

  public IntUnaryOperatorChain(FailableIntUnaryOperator first,
                               FailableIntUnaryOperator second, int order) {
    this.order = order;
    this.first = first;
    this.second = second;
  }

  @Override
  public final int applyAsInt(int operand) throws Throwable {
    // Order 0 applies second and then first, and any other value applies first and then second.
    // With first x+1 and second x*2, input 3 gives 7 for order 0 and 8 otherwise.
    switch (order) {
      case 0:
        return first.applyAsInt(second.applyAsInt(operand));
      default:
        return second.applyAsInt(first.applyAsInt(operand));
    }
  }

  @Override
  public final FailableIntUnaryOperator andThen(FailableIntUnaryOperator after) {
    return IntUnaryOperatorChains.andThen(this, after);
  }

  @Override
  public final FailableIntUnaryOperator compose(FailableIntUnaryOperator before) {
    return IntUnaryOperatorChains.compose(this, before);
  }
}
