/*
 * Contract for work that can be cancelled and then asked whether it was.
 */
package unnamed;

public interface Cancellable {
    void cancel();

    boolean isCancelled();
}
