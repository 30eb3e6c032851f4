/*
 * Jetty request headers listener that forwards each onHeaders callback, with the same request, to
 * the listener given at construction.
 */
package unnamed;

import org.eclipse.jetty.client.api.Request;

public final class HeadersListenerDelegate implements Request.HeadersListener {
    public final Request.HeadersListener delegate;

    public HeadersListenerDelegate(Request.HeadersListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onHeaders(Request request) {
        delegate.onHeaders(request);
    }
}
