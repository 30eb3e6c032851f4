package unnamed;

import org.eclipse.jetty.server.HttpChannel;
import org.eclipse.jetty.util.SharedBlockingCallback;

public final class HttpChannelBlockingCallback extends SharedBlockingCallback {

    public final HttpChannel channel;

    public HttpChannelBlockingCallback(HttpChannel channel) {
        this.channel = channel;
    }

    // Uses the configured blocking timeout, falling back to the channel's idle timeout when it is 0
    @Override
    public final long getIdleTimeout() {
        final HttpChannel channel = this.channel;
        // Read on every call rather than cached, so configuration or idle timeout changes apply to
        // the next blocking wait.
        final long blockingTimeout = channel.getHttpConfiguration().getBlockingTimeout();

        return blockingTimeout == 0L ? channel.getIdleTimeout() : blockingTimeout;
    }

}
