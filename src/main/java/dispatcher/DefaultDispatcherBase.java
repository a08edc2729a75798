/*
 * Forwards each task to its scheduler field, which must be set before the first dispatch.
 */
package dispatcher;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.T_2;

public abstract class DefaultDispatcherBase extends T_2 {
    public TaskScheduler scheduler;

    @Override
    public final void dispatch(CoroutineContext context, Runnable r) {
        // Normal dispatch passes 6 and yield passes 2, and that last argument is their only
        // difference.
        TaskScheduler.dispatchWithDefaults(scheduler, r, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable r) {
        TaskScheduler.dispatchWithDefaults(scheduler, r, 2);
    }
}
