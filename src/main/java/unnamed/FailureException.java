/*
 * Unchecked exception that carries only the description message it is given.
 */
package unnamed;

public final class FailureException extends RuntimeException {
  private static final long serialVersionUID = -7179421566055773208L;

  public FailureException(String description) {
    super(description);
  }
}
