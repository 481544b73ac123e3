package app.dispatch;

/**
 * What a task runs under; afterTask is called when the task has run.
 */
public interface TaskContext {
    /**
     * Called once the task has run.
     */
    void afterTask();
}
