/*
 * Helpers built on a WorkManager TaskExecutor's serial executor: one runs a command on it, the
 * other wraps it as a coroutine dispatcher, so both paths share that one serial executor.
 */
package unnamed;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public abstract class TaskExecutorHelper {

    public static void executeSerial(TaskExecutor taskExecutor, Runnable command) {
        taskExecutor.getSerialTaskExecutor().execute(command);
    }

    public static CoroutineDispatcher toCoroutineDispatcher(TaskExecutor taskExecutor) {
        return ExecutorsKt.from(taskExecutor.getSerialTaskExecutor());
    }
}
