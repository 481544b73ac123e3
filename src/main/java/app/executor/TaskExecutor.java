package app.executor;

/**
 * Declares no members; it only marks a type.
 */
public interface TaskExecutor {
}
