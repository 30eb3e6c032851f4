/*
 * Dispatches one Runnable over many unrelated targets: the constructor pairs an object with an
 * integer kind, and run() casts the object to the type that kind expects and performs one short
 * step on it, such as cancelling, releasing, closing, flushing or notifying. Kind 0 carries most
 * of the logic. It resolves a delegate worker for a ConstraintTrackingWorker, watches its
 * constraints, and completes the worker's result future with failure, retry or the delegate's
 * outcome. It schedules kind 1 on itself, so the two cases cooperate to cancel the
 * constraint-watching job once that future completes. Any kind outside 0 to 28 falls to the
 * service-unbinding branch.
 */
package unnamed

import android.location.Location
import androidx.activity.FullyDrawnReporter
import androidx.camera.core.ImageProxy
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.ui.DefaultTimeBar
import androidx.room.InvalidationTracker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.listen
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.a
import androidx.work.impl.workers.setFailed
import androidx.work.impl.workers.setRetry
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.LottieTask
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles
import com.google.firebase.installations.FirebaseInstallations
import java.io.Closeable
import java.util.ArrayList
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableRunnable
import org.eclipse.jetty.http2.server.HttpChannelOverHTTP2
import org.eclipse.jetty.server.handler.ContextHandler
import org.eclipse.jetty.util.thread.strategy.EatWhatYouKill

// Runs one of several deferred actions on [target], selected by [kind].
class ActionRunnable(val target: Any, val kind: Int) : Runnable {

  /**
   * No branch checks the target's type against kind first, so a mismatched pair throws
   * ClassCastException when run() executes, not at construction.
   */
  override fun run() {
    when (kind) {
  0 -> 
  {
    val _this = target as ConstraintTrackingWorker
    // A cancelled result future ends the work here, before any delegate is created.
    if (_this.h.isCancelled()) {
      return 
    }

    val className: String? = _this.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
    val logger: Logger = Logger.get()
    // A missing or empty class name fails the result at once, since there is nothing to
    // instantiate.
    if (className == null || className.isEmpty()) {
      logger.error(a, "No worker to delegate to.")
      val future: SettableFuture<ListenableWorker.Result> = _this.h
      setFailed(future)
      return 
    }

    // The factory may return null for a class name it cannot build, and that case fails below; i
    // is assigned before the check, so it stays null on that path.
    _this.i = _this.getWorkerFactory().createWorkerWithDefaultFallback(_this.getApplicationContext(), className, _this.e)
    if (_this.i == null) {
      logger.debug(a, "No worker to delegate to.")
      val future: SettableFuture<ListenableWorker.Result> = _this.h
      setFailed(future)
      return 
    }

    val workManagerImpl: WorkManagerImpl = WorkManagerImpl.getInstance(_this.getApplicationContext())
    val workDatabase: WorkDatabase = workManagerImpl.getWorkDatabase()
    val workSpecDao: WorkSpecDao = workDatabase.workSpecDao()
    val id: UUID = _this.getId()
    val workSpecId: String = id.toString()
    // The WorkSpec is looked up by this worker's id string; without it no constraints can be
    // tracked, so the result fails.
    var workSpec: WorkSpec? = workSpecDao.getWorkSpec(workSpecId)
    if (workSpec == null) {
      val future: SettableFuture<ListenableWorker.Result> = _this.h
      setFailed(future)
      return 
    }

    val trackers: Trackers = workManagerImpl.getTrackers()
    val constraintsTracker: WorkConstraintsTracker = WorkConstraintsTracker(trackers)
    val taskExecutor: TaskExecutor = workManagerImpl.getWorkTaskExecutor()
    val taskCoroutineDispatcher: CoroutineDispatcher = taskExecutor.getTaskCoroutineDispatcher()
    // Starts watching the constraints on the task executor's dispatcher, with this worker passed
    // as the listener.
    val job: Job = constraintsTracker.listen(workSpec, taskCoroutineDispatcher, _this)
    // This is registered before every later exit, so however the result future finishes (retry,
    // failure or the delegate's result), kind 1 cancels the job; SynchronousExecutor runs the
    // cancel on the completing thread.
    _this.h.addListener(ActionRunnable(job, 1), SynchronousExecutor())
    // Constraints are checked once up front; if they are unmet, the delegate is never started and
    // the result asks for a retry.
    if (!constraintsTracker.areAllConstraintsMet(workSpec)) {
      logger.debug(a, "Constraints not met for delegate " + className + ". Requesting retry.")
      val future: SettableFuture<ListenableWorker.Result> = _this.h
      setRetry(future)
      return 
    }

    logger.debug(a, "Constraints met for delegate " + className)
    try {
      // The delegate's future is forwarded through DelegateResultListener on the background
      // executor; i is non-null here because of the check above.
      val future: ListenableFuture<ListenableWorker.Result> = _this.i!!.startWork()
      future.addListener(DelegateResultListener(1, _this, future), _this.getBackgroundExecutor())
    } catch (throwable: java.lang.Throwable) {
      logger.debug(a, "Delegated worker " + className + " threw exception in startWork.", throwable)
      // Under the lock f, a startWork exception becomes a retry when g is set and a failure
      // otherwise.
      synchronized(_this.f) {
        if (_this.g) {
          logger.debug(a, "Constraints were unmet, Retrying.")
          val future: SettableFuture<ListenableWorker.Result> = _this.h
          setRetry(future)
        } else {
          val future: SettableFuture<ListenableWorker.Result> = _this.h
          setFailed(future)
        }
      }
    }
  } 1 -> 
  {
    val _this = target as Job
    _this.cancel(null)
  } 2 -> 
  {
    val _this = target as CoroutineWorker
    // Job e is cancelled only when future f was cancelled; otherwise this branch does nothing.
    if (_this.f.isCancelled()) {
      val job: Job = _this.e
      job.cancel()
    }

    Unit
  } 3 -> 
  {
    val _this = target as UiHandler
    _this.sendEmptyMessage(1)
  } 4 -> 
  {
    val _this = target as DefaultAnalyticsCollector
    val eventTime: AnalyticsListener.EventTime = _this.generateCurrentPlayerMediaPeriodEventTime()
    // The event goes out before the listener set f is released, so the listeners still receive it.
    _this.sendEvent(eventTime, 1028, EventTimeEvent(eventTime, 5))
    val listeners = _this.f
    listeners.release()
  } 5 -> 
  {
    val _this = target as DefaultAudioSink
    // After notifying, l0 is reset to zero, so the callback does not fire again until l0 again
    // reaches 300000.
    if (_this.l0 >= 300000L) {
      val listener = _this.t
      listener.onSilenceSkipped()
      _this.l0 = 0L
    }

    Unit
  } 6 -> 
  {
    val _this = target as PollHandler
    _this.sendEmptyMessage(1)
  } 7 -> 
  {
    val _this = target as androidx.media3.exoplayer.drm.d
    // Setting c at the end makes a second run do nothing, so the session is released and this
    // entry removed from d.m at most once.
    if (!_this.c) {
      val drmSession: DrmSession? = _this.b
      if (drmSession != null) {
        drmSession.release(_this.a)
      }

      _this.d.m.remove(_this)
      _this.c = true
    }

    Unit
  } 8 -> 
  {
    val _this = target as androidx.media3.exoplayer.drm.b
    _this.release(null)
  } 9 -> 
  {
    val _this = target as SurfaceOutput
    _this.close()
  } 10 -> 
  {
    val _this = target as DefaultSurfaceProcessor
    _this.j = true
    _this.a()
  } 11 -> 
  {
    val _this = target as DefaultTimeBar
    _this.d(false)
  } 12 -> 
  {
    val _this = target as ListenableFuture<*>
    _this.cancel(true)
  } 13 -> 
  {
    val _this = target as DownloadHelper
    // checkNotNull throws when i is unset rather than skipping onPrepared.
    val callback = Assertions.checkNotNull(_this.i)
    callback.onPrepared(_this)
  } 14 -> 
  {
    val _this = target as PendingFlush
    _this.flush()
  } 15 -> 
  {
    val _this = target as DualSurfaceProcessor
    _this.f = true
    _this.a()
  } 16 -> 
  {
    val _this = target as DualSurfaceProcessorNode
    val nodeMap = _this.d
    // When d is null nothing is closed; otherwise every edge among its values is closed.
    if (nodeMap != null) {
      val edgeIterator: MutableIterator<SurfaceEdge> = nodeMap.values.iterator()
      while (edgeIterator.hasNext()) {
        edgeIterator.next().close()
      }
    }

    Unit
  } 17 -> 
  {
    val _this = target as androidx.camera.video.internal.encoder.d
    _this.b()
  } 18 -> 
  {
    val _this = target as FailableRunnable<*>
    Failable.run(_this)
  } 19 -> 
  {
    val _this = target as FirebaseInstallations
    _this.b(false)
  } 20 -> 
  {
    var _this = target as FullyDrawnReporter
    // Under lock c, e is cleared first; b runs and fully-drawn is reported only when d is zero and
    // f is false.
    synchronized(_this.c) {
      _this.e = false
      if (_this.d == 0 && !_this.f) {
        _this.b.invoke()
        _this.fullyDrawnReported()
      }

    }

  } 21 -> 
  {
    val _this = target as Functions.FailableRunnable<*>
    Functions.run(_this)
  } 22 -> 
  {
    val _this = target as HttpChannelOverHTTP2
    // When the state carries a context handler, the request is routed through it with this channel
    // as the runnable; otherwise the channel handles itself.
    val contextHandler: ContextHandler? = _this.getState().getContextHandler()
    if (contextHandler != null) {
      contextHandler.handle(_this.getRequest(), _this)
    } else {
      _this.handle()
    }

  } 23 -> 
  {
    var _this = target as PendingImageHolder
    // Under lock u, w is cleared and the pending frame v is taken and nulled before delivery, so
    // each held frame is delivered at most once.
    synchronized(_this.u) {
      _this.w = null
      if (_this.v != null) {
        val frame: ImageProxy = _this.v
        _this.v = null
        _this.deliver(frame)
      }

    }

  } 24 -> 
  {
    val _this = target as InvalidationTracker
    // Under lock o, h is cleared and the trigger state is reset before i is closed, if i is set.
    synchronized(_this.o) {
      _this.h = false
      _this.j.resetTriggerState()
      val closeable: Closeable? = _this.i
      if (closeable != null) {
        closeable.close()
      }

    }

  } 25 -> 
  {
    val _this = target as CompletionTask<*>
    // Any throwable from waiting on d is swallowed, and interruption does not end the wait, so
    // b.execute() runs whether d succeeded, failed or was cancelled.
    try {
      Uninterruptibles.getUninterruptibly(_this.d)
    } catch (ignored: java.lang.Throwable) {
    }

    _this.b.execute()
  } 26 -> 
  {
    val _this = target as LocationUpdater
    _this.f = null
    _this.onLocationChanged(null as Location?)
  } 27 -> 
  {
    @Suppress("UNCHECKED_CAST")
    var _this = target as LottieTask<Any?>
    // When there is no result yet nothing happens; a non-null value goes to every listener,
    // otherwise the result's exception is passed to a(throwable).
    val result: LottieResult<Any?>? = _this.d
    if (result != null) {
      if (result.getValue() != null) {
        val value: Any? = result.getValue()
        synchronized(_this) {
          // The listeners are copied first so that callbacks can change a during the loop without
          // disturbing the iteration.
          val snapshot: MutableList<LottieListener<Any?>> = ArrayList()
          snapshot.addAll(_this.a)
          val listenerIterator: MutableIterator<LottieListener<Any?>> = snapshot.iterator()
          while (listenerIterator.hasNext()) {
            val listener: LottieListener<Any?> = listenerIterator.next()
            listener.onResult(value)
          }

        }

      } else {
        val throwable: Throwable? = result.getException()
        _this.a(throwable)
      }

    }

  } 28 -> 
  {
    val _this = target as EatWhatYouKill
    _this.produce()
  } 
  else -> 
  {
    val _this = target as ServiceBinding
    // Unbinding without a prior bind throws; d is cleared before unbindService, so a repeated call
    // throws too.
    if (!_this.d) {
      throw java.lang.IllegalStateException("bindService must be called before unbind")
    }

    _this.d = false
    _this.c.unbindService(_this)
  }
}
  }

}
