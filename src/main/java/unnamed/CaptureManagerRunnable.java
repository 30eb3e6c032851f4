/*
 * Wraps a CaptureManager in a Runnable whose action is chosen by kind: kind 0 logs inactivity and
 * calls finish() on captureManager.a, and every other kind calls returnResultTimeout().
 */
package unnamed;

import android.util.Log;

import com.journeyapps.barcodescanner.CaptureManager;

public final class CaptureManagerRunnable implements Runnable {
    public final CaptureManager captureManager;
    public final int kind;

    public CaptureManagerRunnable(CaptureManager captureManager, int kind) {
        this.kind = kind;
        this.captureManager = captureManager;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The default branch catches every kind other than 0, so any unexpected kind value
            // still ends in returnResultTimeout.
            default:
                captureManager.returnResultTimeout();
                break;

            case 0:
                Log.d("CaptureManager", "Finishing due to inactivity");
                captureManager.a.finish();
                break;
        }
    }
}
