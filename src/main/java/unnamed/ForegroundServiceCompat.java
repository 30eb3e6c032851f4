/*
 * Moves a service to the foreground with an id, a notification and a service type, and logs a
 * warning instead of throwing when the platform refuses.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;

import androidx.annotation.DoNotInline;
import androidx.work.Logger;
import androidx.work.impl.foreground.SystemForegroundService;

public abstract class ForegroundServiceCompat {

    @DoNotInline
    public static void startForegroundCompat(Service service, int i, Notification notification, int i2) {
        try {
            service.startForeground(i, notification, i2);
        } catch (ForegroundServiceStartNotAllowedException e) {
            Logger.get().warning(SystemForegroundService.TAG, "Unable to start foreground service", e);
        } catch (SecurityException e) {
            Logger.get().warning(SystemForegroundService.TAG, "Unable to start foreground service", e);
        }
    }
}
