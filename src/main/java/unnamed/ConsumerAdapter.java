/*
 * Consumer that picks one of five actions by its kind code: closing a Jetty client connection, two
 * kinds of null check, marking an HTTP/2 flusher entry succeeded, or clearing a buffer-pool
 * bucket. Kind 4 and any other value reach the bucket branch.
 */
package unnamed;

import com.google.common.base.Preconditions;

import j$.util.Objects;
import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import org.apache.commons.lang3.function.FailableRunnable;
import org.eclipse.jetty.client.api.Connection;
import org.eclipse.jetty.http2.HTTP2Flusher;
import org.eclipse.jetty.io.ByteBufferPool;

public final class ConsumerAdapter implements Consumer {
  public final int kind;

  public ConsumerAdapter(int kind) {
    this.kind = kind;
  }

  @Override
  public final void accept(Object t) {
    switch (kind) {
      case 0:
        ((Connection) t).close();
        break;
      case 1:
        // Kinds 1 and 2 only validate: they throw NullPointerException on null and otherwise do
        // nothing with the value.
        Preconditions.checkNotNull(t);
        break;
      case 2:
        // The cast also makes a non-null value that is not a FailableRunnable fail, with
        // ClassCastException.
        Objects.requireNonNull((FailableRunnable) t, "runnable");
        break;
      case 3:
        ((HTTP2Flusher.Entry) t).succeeded();
        break;
      default:
        ((ByteBufferPool.Bucket) t).clear();
    }
  }

  public final Consumer andThen(Consumer consumer) {
    return Consumer$_CC.$default$andThen(this, consumer);
  }
}
