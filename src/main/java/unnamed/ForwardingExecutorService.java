/*
 * Base ExecutorService that attaches its TaskWrappingExecutorService subclass's listener to every
 * submitted task before handing it to a delegate, while lifecycle calls pass straight through.
 * Each Runnable is passed with the listener to Callables.a and the result is forwarded. Each
 * Callable, alone or in a collection, becomes a ListenerCallable built with mode 0. Every task
 * method casts this to TaskWrappingExecutorService and reads the listener afresh on each call, so
 * a subclass of another type fails with ClassCastException on its first task.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Callables;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An {@link ExecutorService} that forwards to a delegate after wrapping each
 * submitted task with the subclass's listener.
 */
public abstract class ForwardingExecutorService implements ExecutorService {

  public final ExecutorService delegate;

  /**
   * A null delegate is rejected with NullPointerException; it is accepted as a
   * ScheduledExecutorService but kept only as a plain ExecutorService.
   */
  public ForwardingExecutorService(ScheduledExecutorService delegate) {
    this.delegate = Preconditions.checkNotNull(delegate);
  }

  @Override
  public final void execute(Runnable command) {
    Runnable cmd = Callables.a(command, ((TaskWrappingExecutorService) this).listener);
    delegate.execute(cmd);
  }

  @Override
  public final Future submit(Runnable task) {
    Runnable cmd = Callables.a(task, ((TaskWrappingExecutorService) this).listener);
    return delegate.submit(cmd);
  }

  @Override
  public final Future submit(Runnable task, Object result) {
    Runnable cmd = Callables.a(task, ((TaskWrappingExecutorService) this).listener);
    return delegate.submit(cmd, result);
  }

  @Override
  public final Future submit(Callable task) {
    // Despite its name, wrapped is the caller's task itself; the ListenerCallable built below is
    // what the delegate runs.
    Callable wrapped = Preconditions.checkNotNull(task);
    TaskListener listener = ((TaskWrappingExecutorService) this).listener;
    // The listener and task are both checked before wrapping, so a null fails here and the
    // delegate never sees anything.
    Preconditions.checkNotNull(listener);
    Preconditions.checkNotNull(wrapped);
    ListenerCallable listenerCallable = new ListenerCallable(0, listener, wrapped);
    return delegate.submit(listenerCallable);
  }

  @Override
  public final void shutdown() {
    delegate.shutdown();
  }

  @Override
  public final boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override
  public final List shutdownNow() {
    return delegate.shutdownNow();
  }

  @Override
  public final boolean isTerminated() {
    return delegate.isTerminated();
  }

  @Override
  public final boolean awaitTermination(long timeout, TimeUnit unit)
      throws InterruptedException {
    return delegate.awaitTermination(timeout, unit);
  }

  @Override
  public final List invokeAll(Collection tasks) throws InterruptedException {
    // The delegate only receives the wrapped list, never the caller's collection.
    return delegate.invokeAll(wrapCallables(tasks));
  }

  /**
   * Builds an immutable list of ListenerCallable in the collection's iteration order, so the
   * futures that invokeAll returns line up with the input. A null element or missing listener
   * throws NullPointerException partway through, before anything reaches the delegate; an empty
   * collection yields an empty list.
   */
  @SuppressWarnings("rawtypes")
  public final ImmutableList wrapCallables(Collection callables) {
    ImmutableList.Builder builder = ImmutableList.builder();
    for (Callable callable : (Collection<Callable>) callables) {
      TaskListener listener = ((TaskWrappingExecutorService) this).listener;
      Preconditions.checkNotNull(listener);
      Preconditions.checkNotNull(callable);
      ListenerCallable listenerCallable = new ListenerCallable(0, listener, callable);
      builder.add(listenerCallable);
    }
    return builder.build();
  }

  @Override
  public final List invokeAll(Collection tasks,
          long timeout, TimeUnit unit) throws InterruptedException {
    return delegate.invokeAll(wrapCallables(tasks), timeout, unit);
  }

  @Override
  public final Object invokeAny(Collection tasks)
      throws InterruptedException, ExecutionException {
    return delegate.invokeAny(wrapCallables(tasks));
  }

  @Override
  public final Object invokeAny(Collection tasks,
      long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.invokeAny(wrapCallables(tasks), timeout, unit);
  }

}
