/*
 * A Consumer that applies one fixed maximum memory to each LowResourceMonitor memory check it
 * receives; andThen chains further consumers through the desugared default.
 */
package unnamed;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import org.eclipse.jetty.server.LowResourceMonitor;
import org.eclipse.jetty.util.log.Logger;

public final class MemoryLimitConsumer implements Consumer {

    public final long maxMemory;

    public MemoryLimitConsumer(long maxMemory) {
        this.maxMemory = maxMemory;
    }

    @Override
    public final void accept(Object o) {
        // Any argument of another type throws ClassCastException.
        final LowResourceMonitor.MemoryLowResourceCheck check = (LowResourceMonitor.MemoryLowResourceCheck) o;

        Logger logger = LowResourceMonitor.LOG;

        check.setMaxMemory(maxMemory);
    }

    public final Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

}
