/*
 * No-op defaults for HttpSessionListener callbacks: session creation and destruction events are
 * accepted and ignored.
 */
package unnamed;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public abstract class SessionListenerEvents {

    public static void sessionCreated(HttpSessionListener httpSessionListener, HttpSessionEvent httpSessionEvent) {}

    public static void sessionDestroyed(HttpSessionListener httpSessionListener, HttpSessionEvent httpSessionEvent) {}

}
