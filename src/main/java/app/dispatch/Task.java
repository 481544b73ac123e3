/*
 * A Runnable base for scheduler tasks that holds the submission time and task context; the
 * no-argument form uses 0 and the non-blocking context.
 */
package app.dispatch;

public abstract class Task implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;


    public Task(long submissionTime, TaskContext taskContext) {
        super();
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public Task() {
        this(0, Tasks.NonBlockingContext);
    }
}
