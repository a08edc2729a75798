/*
 * Provides a singleton dispatcher that hands work to the same TaskScheduler as DefaultDispatcher
 * and tags each task with CategoryViewModel.nonBlockingContext. Reading DefaultDispatcher.INSTANCE
 * makes that class initialize first, so its scheduler exists before the first dispatch.
 */
package dispatcher;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.a_2;
import remote.GraphPoint;

public final class IoDispatcher extends CoroutineDispatcher {

        public static final IoDispatcher INSTANCE = new IoDispatcher();

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
                TaskScheduler scheduler = DefaultDispatcher.INSTANCE.scheduler;
                GraphPoint taskContext = CategoryViewModel.nonBlockingContext;
                scheduler.dispatch(block, taskContext, false);
        }

        @Override
        public void dispatchYield(CoroutineContext context, Runnable block) {
                TaskScheduler scheduler = DefaultDispatcher.INSTANCE.scheduler;
                GraphPoint taskContext = CategoryViewModel.nonBlockingContext;
                // This differs from dispatch only in the third argument, which is true here for
                // yields.
                scheduler.dispatch(block, taskContext, true);
        }

        @Override
        public CoroutineDispatcher limitedParallelism(int parallelism) {
                a_2.b(parallelism);
                // A limit at or above the maximum pool size returns this dispatcher, while a
                // smaller one, such as 3 under a maximum of 64, goes to the base class.
                if (parallelism >= CategoryViewModel.maxPoolSize) {
                        return this;
                }
                return super.limitedParallelism(parallelism);
        }
}
