/*
 * Serves as a WorkManager factory that turns down every worker class by returning null, so
 * WorkManager falls back to its default reflection-based creation.
 */
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

public final class NullWorkerFactory extends WorkerFactory
{

  @Override
  public final ListenableWorker
  createWorker (Context appContext,
                String workerClassName,
                WorkerParameters workerParameters)
  {
    return null;
  }
}
