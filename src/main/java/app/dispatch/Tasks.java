/*
 * Pool size limit and two distinct no-op contexts; Scheduler tells them apart by identity.
 */
package app.dispatch;

import kotlinx.coroutines.scheduling.TasksKt;

abstract class Tasks {
    static final int MAX_POOL_SIZE = TasksKt.MAX_POOL_SIZE;
    static final TaskContext NonBlockingContext = () -> { };
    static final TaskContext BlockingContext = () -> { };
}
