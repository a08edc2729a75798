/*
 * Wraps a Runnable together with the submission time and context held by SchedulerTask, so the
 * scheduler can queue it and run it.
 */
package dispatcher;

import kotlinx.coroutines.z_2;
import remote.GraphPoint;

public final class DispatchedTask extends SchedulerTask {

    public final Runnable block;

    public DispatchedTask(Runnable block, long submissionTime, GraphPoint taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            Runnable task = block;
            // If block throws, the exception still reaches the caller after the finally step has
            // run.
            task.run();
        } finally {
            taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        Runnable task = this.block;
        // The text shows the block's simple class name, the value z_2.o gives for it, the
        // submission time and the context.
        return "Task[" + task.getClass().getSimpleName() + "@" + z_2.o(task) + ", " + submissionTime + ", " + taskContext + "]";
    }
}
