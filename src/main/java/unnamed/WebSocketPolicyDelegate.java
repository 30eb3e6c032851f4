/*
 * A WebSocketPolicy subclass whose overridden getters, setters, size assertions and clone methods
 * all forward to a wrapped policy. Reads and writes made through the wrapper therefore use the
 * delegate's state, not the superclass's. The superclass is still built with the given behavior,
 * and getBehavior is not overridden here, so the wrapper reports that behavior even if the
 * delegate's differs.
 */
package unnamed;

import org.eclipse.jetty.websocket.api.WebSocketBehavior;
import org.eclipse.jetty.websocket.api.WebSocketPolicy;

public final class WebSocketPolicyDelegate extends WebSocketPolicy {
	
	public final WebSocketPolicy delegate;
	
	public WebSocketPolicyDelegate(WebSocketPolicy delegate, WebSocketBehavior behavior){
		// The behavior passed here sets only the wrapper's own state; none of the overridden
		// methods read it.
		super(behavior);
		this.delegate = delegate;
	}
	
	@Override
	public final void assertValidBinaryMessageSize(int requestedSize){delegate.assertValidBinaryMessageSize(requestedSize);}
	@Override
	public final void assertValidTextMessageSize(int requestedSize){delegate.assertValidTextMessageSize(requestedSize);}
	@Override
	public final WebSocketPolicy clonePolicy(){return delegate.clonePolicy();}
	@Override
	public final WebSocketPolicy delegateAs(WebSocketBehavior as){return delegate.delegateAs(as);}
	@Override
	public final long getAsyncWriteTimeout(){return delegate.getAsyncWriteTimeout();}
	@Override
	public final long getIdleTimeout(){return delegate.getIdleTimeout();}
	@Override
	public final int getInputBufferSize(){return delegate.getInputBufferSize();}
	@Override
	public final int getMaxBinaryMessageBufferSize(){return delegate.getMaxBinaryMessageBufferSize();}
	@Override
	public final int getMaxBinaryMessageSize(){return delegate.getMaxBinaryMessageSize();}
	@Override
	public final int getMaxTextMessageBufferSize(){return delegate.getMaxTextMessageBufferSize();}
	@Override
	public final int getMaxTextMessageSize(){return delegate.getMaxTextMessageSize();}
	@Override
	public final void setAsyncWriteTimeout(long ms){delegate.setAsyncWriteTimeout(ms);}
	@Override
	public final void setIdleTimeout(long ms){delegate.setIdleTimeout(ms);}
	@Override
	public final void setInputBufferSize(int size){delegate.setInputBufferSize(size);}
	@Override
	public final void setMaxBinaryMessageBufferSize(int size){delegate.setMaxBinaryMessageBufferSize(size);}
	@Override
	public final void setMaxBinaryMessageSize(int size){delegate.setMaxBinaryMessageSize(size);}
	@Override
	public final void setMaxTextMessageBufferSize(int size){delegate.setMaxTextMessageBufferSize(size);}
	@Override
	public final void setMaxTextMessageSize(int size){delegate.setMaxTextMessageSize(size);}
	@Override
	public final WebSocketPolicy clonePolicy(WebSocketBehavior as){return delegate.clonePolicy(as);}

}
