package unnamed;

import java.util.Objects;
import org.apache.commons.lang3.function.FailableIntUnaryOperator;

/** Chains failable int operators. */
public final class IntUnaryOperatorChains {
  private IntUnaryOperatorChains() {}

  /** An operator that applies {@code operator} and then {@code after} to its result. */
  public static FailableIntUnaryOperator andThen(FailableIntUnaryOperator operator, FailableIntUnaryOperator after) {
    Objects.requireNonNull(after, "after");
    return new IntUnaryOperatorChain(operator, after, 1);
  }

  /** An operator that applies {@code before} and then {@code operator} to its result. */
  public static FailableIntUnaryOperator compose(FailableIntUnaryOperator operator, FailableIntUnaryOperator before) {
    Objects.requireNonNull(before, "before");
    return new IntUnaryOperatorChain(operator, before, 0);
  }
}
