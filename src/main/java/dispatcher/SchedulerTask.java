/*
 * Base class for runnable tasks that carry a submission time and a context, both held in mutable
 * public fields.
 */
package dispatcher;

import remote.GraphPoint;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public GraphPoint taskContext;

    public SchedulerTask(long submissionTime, GraphPoint taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
