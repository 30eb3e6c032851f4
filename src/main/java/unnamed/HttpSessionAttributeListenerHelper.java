/*
 * Static methods shaped like the three session attribute callbacks; each takes a listener and an
 * event and uses neither, so calling any of them has no effect.
 */
package unnamed;

import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;

/**
 * No-op handlers for session attribute events.
 */
public abstract class HttpSessionAttributeListenerHelper
{

    public static void attributeAdded(HttpSessionAttributeListener listener, HttpSessionBindingEvent event) {}

    public static void attributeRemoved(HttpSessionAttributeListener listener, HttpSessionBindingEvent event) {}

    public static void attributeReplaced(HttpSessionAttributeListener listener, HttpSessionBindingEvent event) {}

}
