/*
 * A runner takes a Task, whose execute returns an Object.
 */
package callback;

public interface TaskRunner {

    Object runTask(Task task);

    public static interface Task {
        Object execute();
    }
}
