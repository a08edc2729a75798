/*
 * Provides the singleton dispatcher named Dispatchers.Default, whose work runs on one
 * TaskScheduler built in the static initializer from CategoryViewModel pool settings. Dispatch
 * itself goes through DefaultDispatcherBase, and closing the dispatcher always throws.
 */
package dispatcher;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.a_2;

public final class DefaultDispatcher extends DefaultDispatcherBase {
    public static final DefaultDispatcher INSTANCE;

    static {
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        // The scheduler is assigned before INSTANCE is published, so anyone who reads INSTANCE
        // sees it set, and IoDispatcher reads this same scheduler.
        dispatcher.scheduler = new TaskScheduler(CategoryViewModel.corePoolSize, CategoryViewModel.maxPoolSize, CategoryViewModel.idleWorkerKeepAliveNs, CategoryViewModel.schedulerName);
        INSTANCE = dispatcher;
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        a_2.b(parallelism);
        // With a core pool of 4, a request for 4 or 8 returns this dispatcher, while a request for
        // 2 goes to the base class.
        if (parallelism >= CategoryViewModel.corePoolSize) {
            return this;
        } else {
            return super.limitedParallelism(parallelism);
        }
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
