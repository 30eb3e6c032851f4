/*
 * Static helpers that create a new Android CancellationSignal and cancel a signal passed in.
 */
package unnamed;

import android.os.CancellationSignal;

public abstract class CancellationSignalHelper {
    public static CancellationSignal createSignal() {
        return new CancellationSignal();
    }

    public static void cancel(CancellationSignal signal) {
        signal.cancel();
    }
}
