/*
 * A single Consumer whose accept behaviour is picked by an integer selector fixed at construction.
 * Each incoming value is applied to one captured object: added to a collection, set, map, header
 * list or builder, printed, registered as a listener, started, or logged as a thread lease. The
 * captured object and the selector must agree, because each case casts both without checks, so a
 * mismatch shows up as ClassCastException on the first accept. Any selector outside 0 to 20 falls
 * to the thread-budget logging case.
 */
package unnamed;

import android.location.Location;

import j$.util.Map$_EL;
import j$.util.Objects;
import j$.util.function.Consumer$_CC;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.channels.AsynchronousCloseException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.CharSet;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.arch.Processor;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.text.StrBuilder;
import org.eclipse.jetty.http.HttpField;
import org.eclipse.jetty.http.HttpFields;
import org.eclipse.jetty.http2.server.HTTP2ServerConnection;
import org.eclipse.jetty.io.Connection;
import org.eclipse.jetty.io.ssl.SslConnection;
import org.eclipse.jetty.io.ssl.SslHandshakeListener;
import org.eclipse.jetty.server.LowResourceMonitor;
import org.eclipse.jetty.servlet.BaseHolder;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.MultiException;
import org.eclipse.jetty.util.MultiReleaseJarFile;
import org.eclipse.jetty.util.log.Logger;
import org.eclipse.jetty.util.thread.ThreadPoolBudget;

public final class SwitchingConsumer
        implements Consumer {

    /**
     * Chooses the case run by accept; it is fixed for the life of the instance.
     */
    public final int classId;
    /**
     * Target or context for the chosen case; its expected type depends on classId, e.g.
     * PrintStream for 6 or ExecutorService for 15.
     */
    public final Object captured;

    public SwitchingConsumer(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override
    public final Consumer andThen(Consumer consumer) {
        // Every selector composes the same way, through the default Consumer chaining.
        switch (this.classId) {
            default:
                return Consumer$_CC.$default$andThen(this, consumer);
        }
    }

    @Override
    public final void accept(Object obj) {
        Object obj2 = this.captured;
        switch (this.classId) {
            case 0:
                String str = (String) obj;
                // Registers a processor in the shared ArchUtils map under the given key; a
                // repeated key throws instead of overwriting the earlier entry.
                HashMap processorMap = ArchUtils.a;
                if (processorMap.containsKey(str)) {
                    throw new IllegalStateException(StringConcat.concat("Key ", str, " already exists in processor map"));
                }
                processorMap.put(str, (Processor) obj2);
                return;
            case 1:
                ((CharSet) obj2).add((String) obj);
                return;
            case 2:
                ((Connection) obj2).addListener((Connection.Listener) obj);
                return;
            case 3:
                ((Collection) obj2).add(obj);
                return;
            case 4:
                ((Function) obj2).apply(obj);
                return;
            case 5:
                Enum r1 = (Enum) obj;
                // EnumSet rejects null, so this raises a NullPointerException with a readable
                // message before the add.
                Objects.requireNonNull(r1, "null elements not permitted");
                ((EnumSet) obj2).add(r1);
                return;
            case 6:
                ((PrintStream) obj2).println((String) obj);
                return;
            case 7:
                ((PrintWriter) obj2).println((String) obj);
                return;
            case 8:
                Failable.accept((FailableConsumer) obj2, obj);
                return;
            case 9:
                Functions.accept((Functions.FailableConsumer) obj2, obj);
                return;
            case 10:
                int i = HTTP2ServerConnection.G;
                ((HTTP2ServerConnection) obj2).offerTask((Runnable) obj, true);
                return;
            case 11:
                ((Callback) obj).failed((AsynchronousCloseException) obj2);
                return;
            case 12:
                ((androidx.core.util.Consumer) obj2).accept((Location) obj);
                return;
            case 13:
                ((LowResourceMonitor) obj2).removeBean((LowResourceMonitor.ConnectorsThreadPoolLowResourceCheck) obj);
                return;
            case 14:
                ((List) obj2).add((Method) obj);
                return;
            case 15:
                BackgroundInitializer backgroundInitializer = (BackgroundInitializer) obj;
                // An executor already set on the initializer is kept, and the captured one is only
                // a fallback; start runs in both cases.
                if (backgroundInitializer.getExternalExecutor() == null) {
                    backgroundInitializer.setExternalExecutor((ExecutorService) obj2);
                }
                backgroundInitializer.start();
                return;
            case 16:
                TreeMap treeMap = (TreeMap) obj2;
                MultiReleaseJarFile.VersionedJarEntry versionedJarEntry = (MultiReleaseJarFile.VersionedJarEntry) obj;
                ComputeAdapter computeAdapter = new ComputeAdapter(versionedJarEntry, 4);
                // Follows Map.compute rules: the ComputeAdapter built from the entry receives the
                // current value for key b, and a null result removes that key.
                Map$_EL.compute(treeMap, versionedJarEntry.b, computeAdapter);
                return;
            case 17:
                ((HttpFields) obj2).add((HttpField) obj);
                return;
            case 18:
                BaseHolder baseHolder = (BaseHolder) obj;
                Logger logger = ServletHandler.R;
                try {
                    // Holders that are already started are skipped, so a repeated pass neither
                    // starts nor initializes them again; a new holder is started before it is
                    // initialized.
                    if (!baseHolder.isStarted()) {
                        baseHolder.start();
                        baseHolder.initialize();
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    ServletHandler.R.debug("EXCEPTION ", th);
                    ((MultiException) obj2).add(th);
                    return;
                }
            case 19:
                ((SslConnection) obj2).addHandshakeListener((SslHandshakeListener) obj);
                return;
            case 20:
                ((StrBuilder) obj2).append(obj);
                return;
            default:
                // Handles every other selector: it logs at info level how many threads the lease
                // takes from the budget.
                ThreadPoolBudget.Leased leased = (ThreadPoolBudget.Leased) obj;
                Logger logger2 = ThreadPoolBudget.e;
                ThreadPoolBudget threadPoolBudget = (ThreadPoolBudget) obj2;
                threadPoolBudget.getClass();
                ThreadPoolBudget.e.info("{} requires {} threads from {}", new Object[]{leased.a, Integer.valueOf(leased.getThreads()), threadPoolBudget.c});
                return;
        }
    }
}
