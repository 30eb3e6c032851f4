/*
 * Wraps another Jetty request content listener and forwards each content buffer, with its request,
 * unchanged to it, with no buffering or filtering of its own.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.eclipse.jetty.client.api.Request;

public final class ContentListenerDelegate implements Request.ContentListener {

    public final Request.ContentListener delegate;

    public ContentListenerDelegate(Request.ContentListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onContent(Request request, ByteBuffer content) {
        delegate.onContent(request,content);
    }

}
